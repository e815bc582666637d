/*
 * Backs a list of radio buttons, one per station record, and reports a tap back to the hosting
 * screen. getView inflates a row only when no recycled view is offered, and it caches the row's
 * radio button in a ViewHolder stored as the view's tag. Each bind writes the label and a fresh
 * click listener that passes the tapped position and the whole list to onLocationSelected on the
 * context.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.activity.STPActivity;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;

import java.util.ArrayList;

public class DialogRadioAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StationRecord> items;

    public DialogRadioAdapter(Context context, ArrayList<StationRecord> items) {
        this.context = context;
        this.items = items;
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
        // A null view means there is nothing to recycle; otherwise the tag set below already holds
        // the radio button that was found.
        if (view == null) {
            view = inflater.inflate(LayoutIds.list_row_dialog, null);

            holder = new ViewHolder();
            holder.radioButton = view.findViewById(ViewIds.unit);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        // The label is the address name followed by the identifier and location name in brackets,
        // so a record with A, 12 and B shows "A (12 - B)".
        holder.radioButton.setText(items.get(position).getAddressname() + " (" + items.get(position).getUniqueidentifier() + " - " + items.get(position).getLocationname() + ")");
        // The click handler casts the context to STPActivity, so any other context throws
        // ClassCastException on tap. position is final so the handler reports this row's index.
        holder.radioButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((STPActivity) context).onLocationSelected(position, items);

            }
        });

        return view;
    }

    static class ViewHolder {
        RadioButton radioButton;
    }
}
