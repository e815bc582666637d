/*
 * Fills each RecyclerView row with one BusStatus: onCreateViewHolder inflates the live-bus row
 * layout, the holder looks up its text views once, and onBindViewHolder writes label-plus-value
 * text for the bus at that position. Each text field falls back to a dash when its value is null,
 * the last-updated line is hidden instead, and the distance from the device is worked out at bind
 * time. The Context is used for string lookups and is also cast to BaseActivity for the current
 * location. The list is held by reference, and its size sets the row count.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.bus.BusStatus;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class LiveBusAdapter extends RecyclerView.Adapter<LiveBusAdapter.LiveBusViewHolder> {

    /**
     * Always overwritten by the constructor with the caller's list, so later changes to that list
     * appear once the adapter is notified.
     */
    private List<BusStatus> busList = new ArrayList<>();
    private Context context;

    public LiveBusAdapter(Context context, List<BusStatus> busList){
        this.busList = busList;
        this.context = context;
    }

    public class LiveBusViewHolder extends RecyclerView.ViewHolder {

        TextView busNumber;
        TextView busRoute;
        TextView distance;
        TextView status;
        TextView speed;
        TextView totalPassengers;
        TextView currentPassengers;
        TextView providerName;
        TextView lastUpdated;
        TextView conductorId;


        /**
         * Resolves all ten views once per inflated row so binding never repeats findViewById; the
         * last-updated text goes into the view with id conductor_number.
         */
        public LiveBusViewHolder(View view) {
            super(view);

            busNumber = (TextView) view.findViewById(ViewIds.bus_number);
            busRoute = (TextView) view.findViewById(ViewIds.bus_route);
            distance = (TextView) view.findViewById(ViewIds.distance);
            status = (TextView) view.findViewById(ViewIds.status);
            speed = (TextView) view.findViewById(ViewIds.speed);
            totalPassengers = (TextView) view.findViewById(ViewIds.total_passengers);
            currentPassengers = (TextView) view.findViewById(ViewIds.current_passengers);
            providerName = (TextView) view.findViewById(ViewIds.provider_name);
            conductorId = (TextView) view.findViewById(ViewIds.conductor_id);
            lastUpdated = (TextView) view.findViewById(ViewIds.conductor_number);

        }
    }

    @Override
    public LiveBusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.recyler_row_live_bus, parent, false);

        LiveBusViewHolder liveBusViewHolder = new LiveBusViewHolder(itemView);
        return liveBusViewHolder;
    }

    @Override
    public void onBindViewHolder(LiveBusViewHolder holder, int position) {

        // Every branch below runs inside the null check, so a null entry in the list leaves the
        // row's text untouched.
        BusStatus busStatus = busList.get(position);
        if (busStatus != null) {
            if (busStatus.getBusNo() != null) {
                // Each label comes from a string resource and is joined to its value with one
                // space, e.g. the bus-number label followed by " 42" for bus 42.
                holder.busNumber.setText(context.getString(StringResourceIds.bus_no_colon)
                        + " " +busStatus.getBusNo());
            } else {
                holder.busNumber.setText(context.getString(StringResourceIds.bus_no_colon)+ " " + "-");
            }
            if (busStatus.getBusRoute() != null) {
                holder.busRoute.setText(context.getString(StringResourceIds.bus_route_colon)
                        + " " +busStatus.getBusRoute());
            } else {
                holder.busRoute.setText(context.getString(StringResourceIds.bus_route_colon)
                        + " " + "-");
            }

            if (busStatus.getStatus() != null) {
                holder.status.setText(context.getString(StringResourceIds.status_colon)
                        + " " +busStatus.getStatus());
            } else {
                holder.status.setText(context.getString(StringResourceIds.status_colon)
                        + " " + "-");
            }

            if (busStatus.getSpeed() != null) {
                // The " kmph" unit is added only when a speed is present; a null speed shows the
                // label and a dash with no unit.
                holder.speed.setText(context.getString(StringResourceIds.speed_colon)
                        + " " +busStatus.getSpeed() + " kmph");
            } else {
                holder.speed.setText(context.getString(StringResourceIds.speed_colon)
                        + " " + "-");
            }

            if (busStatus.getTotalPassengers() != null) {
                holder.totalPassengers.setText(context.getString(StringResourceIds.total_passengers_colon)
                        + " " +busStatus.getTotalPassengers());
            } else {
                holder.totalPassengers.setText(context.getString(StringResourceIds.total_passengers_colon)
                        + " " + "-");
            }

            if (busStatus.getCurrentPassengers() != null) {
                holder.currentPassengers.setText(context.getString(StringResourceIds.current_passengers_colon)
                        + " " +busStatus.getCurrentPassengers());
            } else {
                holder.currentPassengers.setText(context.getString(StringResourceIds.current_passengers_colon)
                        + " " + "-");
            }

            if (busStatus.getProviderName() != null) {
                holder.providerName.setText(context.getString(StringResourceIds.provider_name)
                        + " " +busStatus.getProviderName());
            } else {
                holder.providerName.setText(context.getString(StringResourceIds.provider_name)
                        + " " + "-");
            }

            if (busStatus.getConductorId() != null) {
                holder.conductorId.setText(context.getString(StringResourceIds.conductor_id_colon)
                        + " " +busStatus.getConductorId());
            } else {
                holder.conductorId.setText(context.getString(StringResourceIds.conductor_id_colon)
                        + " " + "-");
            }

            if (busStatus.getDate() != null) {
                holder.lastUpdated.setVisibility(View.VISIBLE);
                // The timestamp is reformatted from month-first, 12-hour text with AM/PM into
                // day-first, 24-hour text.
                holder.lastUpdated.setText(context.getString(StringResourceIds.last_updated_time_colon)
                        + " " + com.peltalia.gurugramsmartsolutions.utils.DateUtils.convertDateFormat
                        (busStatus.getDate(), "MM/dd/yyyy hh:mm:ss a", "dd-MM-yyyy HH:mm:ss",
                        false));
            } else {
                // The view must be set back to VISIBLE in the branch above, because a recycled row
                // may have been hidden by an earlier bind that had no date.
                holder.lastUpdated.setVisibility(View.GONE);
            }

            // Coordinates arrive as strings and are parsed here. A null or non-numeric value, a
            // context that is not a BaseActivity, or any failure in the location lookup or
            // Utilities.distance is caught below and shows a dash, so the bind still completes.
            // The current location is fetched twice, once for each coordinate.
            try {
                holder.distance.setText(context.getString(StringResourceIds.distance_colon) +
                        " " + Utilities.distance
                        (
                                Double.parseDouble((busStatus.getLatitude())),
                                Double.parseDouble((busStatus.getLongitude())),
                                ((BaseActivity)context).getCurrentLocation(context.getApplicationContext()).latitude,
                                ((BaseActivity)context).getCurrentLocation(context.getApplicationContext()).longitude
                        )
                );
            } catch (Exception e) {
                holder.distance.setText(context.getString(StringResourceIds.distance_colon) + " " + "-");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry, null entries included.
        return busList.size();
    }
}
