/*
 * Grid view that can grow to the full height of its rows instead of scrolling inside a fixed
 * height. When setExpanded(true) is set, onMeasure measures the height against the largest size a
 * measure spec can hold and copies the result into the layout params; otherwise it measures
 * normally.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class PeltaliaExpandableHeightGridView extends GridView {
    /**
     * False by default, so the grid measures like a plain GridView until setExpanded is called.
     */
    boolean expanded = false;

    public PeltaliaExpandableHeightGridView(Context context) {
        super(context);
    }

    public PeltaliaExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeltaliaExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // MEASURED_SIZE_MASK with AT_MOST is the largest bound a spec can express, so the grid
            // measures every row.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout params makes the parent give the grid
            // its full height on later layouts.
            params.height = getMeasuredHeight();
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
