/*
 * Fills a two-column list with key and value pairs, putting the key in the unit text view and the
 * value in the quantity text view. getView reuses a recycled row when one is offered and keeps its
 * two text views in a ViewHolder saved as the tag. It inflates a row and looks up the views only
 * when there is no row to reuse.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class StpListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<KeyValue> items = new ArrayList<>();

    public StpListAdapter(Context context, List<KeyValue> items) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show here. A null argument makes addAll throw NullPointerException.
        this.items.addAll(items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutIds.list_row_stp_list, null);

            holder = new ViewHolder();
            holder.unitView = view.findViewById(ViewIds.unit);
            holder.quantityView = view.findViewById(ViewIds.quantity);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        holder.unitView.setText(items.get(position).getKey());
        holder.quantityView.setText(items.get(position).getValue());

        return view;
    }

    static class ViewHolder {
        TextView unitView;
        TextView quantityView;
    }
}
