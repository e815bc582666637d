/*
 * Shows one status card per tracked vehicle in a RecyclerView, with each card built from a
 * VehicleLocation record. onCreateViewHolder inflates a row, and ViewHolder finds its ten text
 * views once. onBindViewHolder writes a localized label plus the record's value into each view,
 * and uses a dash when the device id, speed, ward, beat or vehicle type is missing. The list
 * handed to the constructor is kept by reference and drives getItemCount.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleLocation;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VehicleStatusAdapter extends RecyclerView.Adapter<VehicleStatusAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getItemCount throw NullPointerException.
     */
    private List<VehicleLocation> vehicles = new ArrayList<>();
    private Context context;

    public VehicleStatusAdapter(Context context, List<VehicleLocation> vehicles) {
        this.vehicles = vehicles;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VehicleLocation vehicleRecord = vehicles.get(position);
        // A null entry returns before any text is set, so a recycled holder keeps the text of the
        // record it showed last.
        if (vehicleRecord == null) {
            return;
        }

        if (vehicleRecord.getDEVICEID() != null) {
            holder.deviceIdView.setText(context.getString(StringResourceIds.device_id) + ": " + vehicleRecord.getDEVICEID());
        } else {
            holder.deviceIdView.setText(context.getString(StringResourceIds.device_id) + ": -");
        }
        if (vehicleRecord.getSPEED() != null) {
            holder.speedView.setText(context.getString(StringResourceIds.speed_colon) + ": " + vehicleRecord.getSPEED().toString() + " Kmph");
        } else {
            holder.speedView.setText(context.getString(StringResourceIds.speed_colon) + ": -");
        }

        // Ward and beat names fall back to a dash when they are null or empty; equalsIgnoreCase
        // with an empty string matches only the empty string.
        if (vehicleRecord.getWardName() != null && !vehicleRecord.getWardName().equalsIgnoreCase("")) {
            holder.wardNameView.setText(context.getString(StringResourceIds.ward_name) + ": " + vehicleRecord.getWardName());
        } else {
            holder.wardNameView.setText(context.getString(StringResourceIds.ward_name) + ": -");
        }

        if (vehicleRecord.getBeatName() != null && !vehicleRecord.getBeatName().equalsIgnoreCase("")) {
            holder.locationView.setText(context.getString(StringResourceIds.location_camelcase) + ": " + vehicleRecord.getBeatName());
        } else {
            holder.locationView.setText(context.getString(StringResourceIds.location_camelcase) + ": -");
        }
        if (vehicleRecord.getVTYPE() != null) {
            holder.vehicleTypeView.setText(context.getString(StringResourceIds.vehicle_type) + ": " + vehicleRecord.getVTYPE());
        } else {
            holder.vehicleTypeView.setText(context.getString(StringResourceIds.vehicle_type) + ": -");
        }
        // The default text reads 0 Kms and is kept when the distance is null, blank, zero or
        // negative.
        String distance = "0";
        String formattedDistString = context.getString(StringResourceIds.distance_travelled_today) + ": 0 Kms";
        // A distance whose string is not a number makes parseDouble throw NumberFormatException,
        // which is not caught here.
        if (vehicleRecord.getDistance() != null && vehicleRecord.getDistance().toString() != null && !vehicleRecord.getDistance().toString().equals("") && Double.parseDouble(vehicleRecord.getDistance().toString()) > 0) {
            distance = vehicleRecord.getDistance().toString();
            Double distanceVal = Double.parseDouble(distance);
            // Formats to two decimals in the device locale, so 12.3456 becomes "12.35 Kms" after
            // the label, and "12,35 Kms" in a locale that uses a decimal comma.
            formattedDistString = String.format(Locale.getDefault(), "%s: %.2f Kms", context.getString(StringResourceIds.distance_travelled_today), distanceVal);
        }
        holder.distanceView.setText(formattedDistString);
        // Type and status are not null-checked, so string concatenation appends a null value as
        // the text null.
        holder.typeView.setText(context.getString(StringResourceIds.type_camelcase) + ": " + vehicleRecord.getTYPE());
        holder.statusView.setText(context.getString(StringResourceIds.status) + ": " + vehicleRecord.getSTATUS());
        // The timestamp is read with a 12-hour pattern and AM/PM marker and written in day-first
        // 24-hour form, so 02:30:00 PM would read 14:30:00.
        holder.lastUpdatedView.setText(context.getString(StringResourceIds.last_updated) + ": " + DateUtils.convertDateFormat(vehicleRecord.getLastLoactionTime(), "yyyy-MM-dd hh:mm:ss a", "dd-MM-yyyy HH:mm:ss", false));
        // The provider text is the eco_green string resource on every row, whatever the record
        // holds.
        holder.providerView.setText(context.getString(StringResourceIds.provider_camelcase) + ": " + context.getString(StringResourceIds.eco_green));


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.recyler_row_swm, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceIdView;
        TextView speedView;
        TextView wardNameView;
        TextView locationView;
        TextView vehicleTypeView;
        TextView distanceView;
        TextView statusView;
        TextView lastUpdatedView;
        TextView providerView;
        TextView typeView;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceIdView = (TextView) itemView.findViewById(ViewIds.device_id_value);
            speedView = (TextView) itemView.findViewById(ViewIds.speed_value);
            wardNameView = (TextView) itemView.findViewById(ViewIds.ward_name_value);
            locationView = (TextView) itemView.findViewById(ViewIds.location_name_value);
            vehicleTypeView = (TextView) itemView.findViewById(ViewIds.vehicle_type_value);
            distanceView = (TextView) itemView.findViewById(ViewIds.distance_travelled_value);
            statusView = (TextView) itemView.findViewById(ViewIds.status_value);
            lastUpdatedView = (TextView) itemView.findViewById(ViewIds.last_updated_value);
            providerView = (TextView) itemView.findViewById(ViewIds.provider_name_value);
            typeView = (TextView) itemView.findViewById(ViewIds.type_value);
        }
    }
}
