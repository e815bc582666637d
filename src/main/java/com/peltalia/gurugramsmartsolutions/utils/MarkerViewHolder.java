/*
 * Inflates the marker layout and keeps its root, container and value text for reuse, plus a
 * selection flag that the holder only stores.
 */
package com.peltalia.gurugramsmartsolutions.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;

public class MarkerViewHolder {

    private RelativeLayout frameLayout;
    private View rootView;
    private TextView valueText;
    /**
     * Not reflected in any view here; callers read it back through isSelected.
     */
    private boolean selected;

    public RelativeLayout getFrameLayout() {
        return frameLayout;
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getValueText() {
        return valueText;
    }

    /**
     * The getters return null until this runs. Inflating with a null parent drops the root's
     * layout params; returning this allows chaining after construction.
     */
    public MarkerViewHolder inflate(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutIds.markers_smart_env, null);
        frameLayout = (RelativeLayout) rootView.findViewById(ViewIds.frame_ll);
        valueText = (TextView) rootView.findViewById(ViewIds.value_txt);

        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
