/*
 * Backs a list with summary rows: two fixed rows for total buses and average passenger count,
 * followed by one row per route showing its bus count from the map. Row views are recycled through
 * a holder kept in the view's tag, and all figures are fixed when the adapter is constructed.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

public class RouteCountAdapter extends BaseAdapter {

    private HashMap<String, Integer> busCountByRoute;
    private ArrayList<String> routes;
    private int totalBuses;
    private int passengerAverage;
    private Context context;

    public RouteCountAdapter(Context context, HashMap<String, Integer> busCountByRoute,
                             ArrayList<String> routes, int totalBuses, int passengerAverage) {
        this.context = context;
        this.busCountByRoute = busCountByRoute;
        this.routes = routes;
        this.totalBuses = totalBuses;
        this.passengerAverage = passengerAverage;
    }

    @Override
    public int getCount() {
        // Two fixed rows plus one per route; with 3 routes there are 5 rows, and row 4 shows
        // routes.get(2).
        return routes.size() + 2;
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed; getView reads the fields directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RouteCountViewHolder holder = null;
        // A null view means a fresh row, so the holder is built and stored in the tag; otherwise
        // the recycled row's holder is reused.
        if (view == null) {
            holder = new RouteCountViewHolder();
            view = LayoutInflater.from(context).inflate(
                    LayoutIds.list_item_live_bus, viewGroup, false);
            holder.title = (TextView) view.findViewById(ViewIds.idle_vehicles);
            holder.countValue = (TextView) view.findViewById(ViewIds.idle_vehicles_value);
            view.setTag(holder);
        } else {
            holder = (RouteCountViewHolder) view.getTag();
        }

        if (i == 0) {
            holder.title.setText(context.getString(StringResourceIds.total) + " "
                    + context.getString(StringResourceIds.gss_busescount));
            holder.countValue.setText("" + totalBuses);
        } else if (i == 1) {
            holder.title.setText(context.getString(StringResourceIds.average) + " Passenger " +
                    context.getString(StringResourceIds.count));
            holder.countValue.setText("" + passengerAverage);
        } else  {
            String route = routes.get(i - 2);
            holder.title.setText(context.getString(StringResourceIds.gss_route) + " " + route
                    + " " + context.getString(StringResourceIds.gss_busescount));
            // A route missing from the map is concatenated as the text "null".
            holder.countValue.setText("" + busCountByRoute.get(route));
        }

        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; it holds only the two views found once per
     * row.
     */
    private static class RouteCountViewHolder {
        TextView title;
        TextView countValue;
    }
}
