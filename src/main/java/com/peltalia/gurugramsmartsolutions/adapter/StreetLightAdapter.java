/*
 * Shows street-light controller readings (LampDetail) in a RecyclerView by reusing the live-bus
 * row layout and its view ids. The holder maps lamp fields onto the bus-named views, and
 * onBindViewHolder writes label-plus-value text. Missing counts show a dash, missing power and
 * load show zero kilowatts, a missing total is summed from the on, off and faulty counts, and
 * distance from the device is worked out at bind time. The Context is used for strings and is cast
 * to BaseActivity for the current location.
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
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class StreetLightAdapter extends RecyclerView.Adapter<StreetLightAdapter.StreetLightViewHolder> {

    /**
     * Always replaced by the constructor with the caller's list.
     */
    private List<LampDetail> lampList = new ArrayList<>();
    private Context context;

    public StreetLightAdapter(Context context, List<LampDetail> lampDetails){

        this.lampList = lampDetails;
        this.context = context;
    }

    public class StreetLightViewHolder extends RecyclerView.ViewHolder {

        TextView ccmsId;
        TextView lampsOn;
        TextView distance;
        TextView lampsOff;
        TextView faultyLamps;
        TextView totalLamps;
        TextView activePower;
        TextView totalLoad;
        TextView hiddenRow;


        public StreetLightViewHolder(View view) {
            super(view);

            // The CCMS id goes into bus_number, on-lamps into bus_route, off-lamps into status,
            // faulty lamps into speed, active power into total_passengers and load into
            // current_passengers. The conductor_number view is the row this adapter hides.
            ccmsId = (TextView) view.findViewById(ViewIds.bus_number);
            lampsOn = (TextView) view.findViewById(ViewIds.bus_route);
            distance = (TextView) view.findViewById(ViewIds.distance);
            lampsOff = (TextView) view.findViewById(ViewIds.status);
            faultyLamps = (TextView) view.findViewById(ViewIds.speed);
            totalLamps = (TextView) view.findViewById(ViewIds.total_lamps_value);
            activePower = (TextView) view.findViewById(ViewIds.total_passengers);
            totalLoad = (TextView) view.findViewById(ViewIds.current_passengers);
            hiddenRow = (TextView) view.findViewById(ViewIds.conductor_number);

        }
    }

    @Override
    public StreetLightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.recyler_row_live_bus, parent, false);

        StreetLightViewHolder streetLightViewHolder = new StreetLightViewHolder(itemView);
        return streetLightViewHolder;
    }

    @Override
    public void onBindViewHolder(StreetLightViewHolder holder, int position) {

        // Everything below, distance included, runs only for a non-null entry.
        LampDetail lampDetails = lampList.get(position);
        if (lampDetails != null) {
            if (lampDetails.getCcmsID() != null) {
                holder.ccmsId.setText(context.getString(StringResourceIds.ccms_id_colon)
                        + " " +lampDetails.getCcmsID());
            } else {
                holder.ccmsId.setText(context.getString(StringResourceIds.ccms_id_colon)
                        + " " + "-");
            }
            if (lampDetails.getOnLamps() != null) {
                holder.lampsOn.setText(context.getString(StringResourceIds.on_lamps_colon)
                        + " " +lampDetails.getOnLamps());
            } else {
                holder.lampsOn.setText(context.getString(StringResourceIds.on_lamps_colon)
                        + " " + "-");
            }

            if (lampDetails.getOffLamps() != null) {
                holder.lampsOff.setText(context.getString(StringResourceIds.off_lamps_colon)
                        + " " +lampDetails.getOffLamps());
            } else {
                holder.lampsOff.setText(context.getString(StringResourceIds.off_lamps_colon)
                        + " " + "-");
            }

            if (lampDetails.getFaultyLamps() != null) {
                holder.faultyLamps.setText(context.getString(StringResourceIds.faulty_lamps_colon)
                        + " " +lampDetails.getFaultyLamps());
            } else {
                holder.faultyLamps.setText(context.getString(StringResourceIds.faulty_lamps_colon)
                        + " " + "-");
            }

            if (lampDetails.getTotalLamps() != null) {
                holder.totalLamps.setText(context.getString(StringResourceIds.total_lamps)
                        + " " +lampDetails.getTotalLamps());
            } else {
                // When no total is supplied, it is summed from the three counts; e.g. off "5",
                // faulty "2" and on "10" give 17. Any null or non-numeric count makes parseInt
                // throw, and the catch shows a dash.
                try {
                    int total = Integer.parseInt(lampDetails.getOffLamps()) +
                            Integer.parseInt(lampDetails.getFaultyLamps()) +
                            Integer.parseInt(lampDetails.getOnLamps());
                    holder.totalLamps.setText(context.getString(StringResourceIds.total_lamps)
                            + " " +total);
                } catch (Exception e) {
                    holder.totalLamps.setText(context.getString(StringResourceIds.total_lamps)
                            + " " +"-");
                }

            }


            if (lampDetails.getActivePower() != null) {
                holder.activePower.setText(context.getString(StringResourceIds.active_power_colon)
                        + " " +lampDetails.getActivePower() + " kW");
            } else {
                // Unlike the counts, missing power is shown as "0 kW" rather than a dash, and the
                // load below works the same way.
                holder.activePower.setText(context.getString(StringResourceIds.active_power_colon)
                        + " " + "0 kW");
            }

            if (lampDetails.getTotalload() != null) {
                holder.totalLoad.setText(context.getString(StringResourceIds.total_load_colon)
                        + " " +lampDetails.getTotalload() + " kW");
            } else {
                holder.totalLoad.setText(context.getString(StringResourceIds.total_load_colon)
                        + " " + "0 kW");
            }
                // Hidden on every bind because this adapter has no value for that row of the
                // shared layout.
                holder.hiddenRow.setVisibility(View.GONE);


        // Same distance rule as the bus rows: a parse failure, a context that is not a
        // BaseActivity, or any failure in the location lookup falls back to a dash.
        try {
            holder.distance.setText(context.getString(StringResourceIds.distance_colon) +
                    " " + Utilities.distance(
                    Double.parseDouble(lampDetails.getLatitude()), Double.parseDouble((lampDetails.getLongitude())),
                    ((BaseActivity)context).getCurrentLocation(context.getApplicationContext()).latitude,
                    ((BaseActivity)context).getCurrentLocation(context.getApplicationContext()).longitude));
        } catch (Exception e) {
            holder.distance.setText(context.getString(StringResourceIds.distance_colon) + " " + "-");
        }
    }

    }

    @Override
    public int getItemCount() {
        // One row per lamp entry, null entries included.
        return lampList.size();
    }
}
