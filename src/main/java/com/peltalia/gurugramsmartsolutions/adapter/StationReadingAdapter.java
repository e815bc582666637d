/*
 * Shows each WaterMeterData in a RecyclerView row as one block of text. onCreateViewHolder
 * inflates the row layout, and ReadingViewHolder finds its single TextView once. onBindViewHolder
 * takes the reading at the given position and builds a newline-separated string from every field
 * that is present, using label strings looked up through the stored Context. getItemCount reads
 * the size of the same list, which the constructor stores as given rather than copying, so the
 * adapter always reflects the caller's list object.
 */
package com.peltalia.gurugramsmartsolutions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterData;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class StationReadingAdapter extends RecyclerView.Adapter<StationReadingAdapter.ReadingViewHolder> {

    /**
     * Used only to look up the label strings while binding; the parent's own context is used for
     * inflation instead.
     */
    private Context context;

    /**
     * Caches the row's TextView so that binding does not repeat the findViewById lookup each time
     * a row is reused.
     */
    public class ReadingViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public ReadingViewHolder(View view) {
            super(view);
            // The row layout must hold a TextView with this id; if it is missing, text stays null
            // and setText in onBindViewHolder throws a NullPointerException.
            text = (TextView) view.findViewById(ViewIds.environment);
        }
    }

    /**
     * The empty list is replaced by the constructor argument, so a null argument makes
     * getItemCount throw.
     */
    private List<WaterMeterData> readings = new ArrayList<>();

    public StationReadingAdapter(Context context,List<WaterMeterData> readings) {
        this.readings = readings;
        this.context = context;
    }

    // Builds one "label: value" line for every field of the reading that is present and non-zero
    @Override
    public void onBindViewHolder(ReadingViewHolder holder, int position) {
        // RecyclerView passes a position in 0..getItemCount()-1, so get() stays within the list's
        // bounds.
        WaterMeterData waterMeterData = readings.get(position);
        // A null entry skips binding altogether, so the TextView is left with whatever text it
        // already had.
        if (waterMeterData != null){
            // Starts as null, and each block below either starts the string or appends to it.
            // Every piece ends in "\n", so once set it is never empty again. If no field
            // qualifies, setText receives null.
            String stringData = null;
            // The model is written on its own line without a label, and it comes first whenever it
            // is present.
            if (waterMeterData.getModel() != null && waterMeterData.getModel().length() > 0){
                stringData = waterMeterData.getModel() + "\n";
            }
            // Example: with model "M1", group "G2" and an empty status, the text so far is
            // "M1\n<group label>: G2\n", and the status block adds nothing.
            if (waterMeterData.getGroup() != null && waterMeterData.getGroup().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_group) +": "+ waterMeterData.getGroup() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_group) +": "+ waterMeterData.getGroup() + "\n";
            }
            if (waterMeterData.getStatus() != null && waterMeterData.getStatus().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_status) +": "+ waterMeterData.getStatus() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_status) +": "+ waterMeterData.getStatus() + "\n";
            }
            // TextUtils.isEmpty gives the same non-empty test as the length checks used for the
            // other string fields.
            if (waterMeterData.getSerial() != null && !TextUtils.isEmpty(waterMeterData.getSerial())){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_serial) +": "+ waterMeterData.getSerial() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_serial) +": "+ waterMeterData.getSerial() + "\n";
            }
            // The identifier is shown under the station-name label.
            if (waterMeterData.getIdentifier() != null && waterMeterData.getIdentifier().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.stattion_name) +": "+ waterMeterData.getIdentifier() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.stattion_name) +": "+ waterMeterData.getIdentifier() + "\n";
            }
            if (waterMeterData.getProviderName() != null && waterMeterData.getProviderName().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_provider_name_c) +": "+ waterMeterData.getProviderName() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_provider_name_c) +": "+ waterMeterData.getProviderName() + "\n";
            }
            if (waterMeterData.getLocation() != null && waterMeterData.getLocation().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_location_name) +": "+ waterMeterData.getLocation() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_location_name) +": "+ waterMeterData.getLocation() + "\n";
            }
            // The text fields up to here are shown only when non-null and non-empty, and their
            // values are printed unchanged.
            if (waterMeterData.getTotalDischarge() != null && waterMeterData.getTotalDischarge().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_total_discharge) +": "+ waterMeterData.getTotalDischarge() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_total_discharge) +": "+ waterMeterData.getTotalDischarge() + "\n";
            }
            if (waterMeterData.getInstantaneousFlow() != null && waterMeterData.getInstantaneousFlow().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_instant_flow) +": "+ waterMeterData.getInstantaneousFlow() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_instant_flow) +": "+ waterMeterData.getInstantaneousFlow() + "\n";
            }
            // From here on the totals are boxed numbers. Each must be non-null and non-zero, so a
            // reading of exactly 0 is hidden just like a missing one. The units are appended after
            // a space. For example, a total of 12 with units "KL" gives "<label>: 12 KL". A null
            // units value is printed as the text "null" by string concatenation.
            if (waterMeterData.getBoosterPumpingStation1Total() != null && waterMeterData.getBoosterPumpingStation1Total() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_booster_pump_stn1) +": "+ waterMeterData.getBoosterPumpingStation1Total() +" "+ waterMeterData.getBoosterPumpingStation1Units() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_booster_pump_stn1) +": "+ waterMeterData.getBoosterPumpingStation1Total()+" "+ waterMeterData.getBoosterPumpingStation1Units()  + "\n";
            }
            // The day flow total is paired with its own units getter, not with the booster pump
            // units.
            if (waterMeterData.getDayFlowTotal() != null && waterMeterData.getDayFlowTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_day_flow_total) +": "+ waterMeterData.getDayFlowTotal() +" "+ waterMeterData.getDayFlowUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_day_flow_total) +": "+ waterMeterData.getDayFlowTotal()+" "+ waterMeterData.getDayFlowUnits() + "\n";
            }
            // Day flow totals 0 and 1 each carry their own units field and are shown
            // independently.
            if (waterMeterData.getDayTotalFlow0Total() != null && waterMeterData.getDayTotalFlow0Total() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_day_flow_0_total) +": "+ waterMeterData.getDayTotalFlow0Total() +" "+ waterMeterData.getDayTotalFlow0Units() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_day_flow_0_total) +": "+ waterMeterData.getDayTotalFlow0Total()+" "+ waterMeterData.getDayTotalFlow0Units()  + "\n";
            }
            if (waterMeterData.getDayTotalFlow1Total() != null && waterMeterData.getDayTotalFlow1Total() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_day_flow_1_total) +": "+ waterMeterData.getDayTotalFlow1Total() +" "+ waterMeterData.getDayTotalFlow1Units() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_day_flow_1_total) +": "+ waterMeterData.getDayTotalFlow1Total()+" "+ waterMeterData.getDayTotalFlow1Units()  + "\n";
            }
            if (waterMeterData.getDn1000mmFlowTotal() != null && waterMeterData.getDn1000mmFlowTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_day_1000mm_flow_total) +": "+ waterMeterData.getDn1000mmFlowTotal() +" "+ waterMeterData.getDn1000mmFlowUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_day_1000mm_flow_total) +": "+ waterMeterData.getDn1000mmFlowTotal()+" "+ waterMeterData.getDn1000mmFlowUnits()  + "\n";
            }
            // Each of the Krhone indexes 1 and 2 has two separate values, a flow total and a
            // total. Each value has its own units.
            if (waterMeterData.getKrhone1FlowTotal() != null && waterMeterData.getKrhone1FlowTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_krhone_flow1_total) +": "+ waterMeterData.getKrhone1FlowTotal() +" "+ waterMeterData.getKrhone1FlowUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_krhone_flow1_total) +": "+ waterMeterData.getKrhone1FlowTotal()+" "+ waterMeterData.getKrhone1FlowUnits()  + "\n";
            }
            if (waterMeterData.getKrhone1Total() != null && waterMeterData.getKrhone1Total() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_krhone_total1) +": "+ waterMeterData.getKrhone1Total() +" "+ waterMeterData.getKrhone1Units() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_krhone_total1) +": "+ waterMeterData.getKrhone1Total()+" "+ waterMeterData.getKrhone1Units()  + "\n";
            }
            if (waterMeterData.getKrhone2FlowTotal() != null && waterMeterData.getKrhone2FlowTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_krhone_flow2_total) +": "+ waterMeterData.getKrhone2FlowTotal() +" "+ waterMeterData.getKrhone2FlowUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_krhone_flow2_total) +": "+ waterMeterData.getKrhone2FlowTotal()+" "+ waterMeterData.getKrhone2FlowUnits()  + "\n";
            }
            if (waterMeterData.getKrhone2Total() != null && waterMeterData.getKrhone2Total() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_krhone_total2) +": "+ waterMeterData.getKrhone2Total() +" "+ waterMeterData.getKrhone2Units() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_krhone_total2) +": "+ waterMeterData.getKrhone2Total()+" "+ waterMeterData.getKrhone2Units()  + "\n";
            }
            // The pressure total follows the same non-zero rule as the flow totals, even though it
            // is a different kind of measurement.
            if (waterMeterData.getPressureTotal() != null && waterMeterData.getPressureTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_pressure_total) +": "+ waterMeterData.getPressureTotal() +" "+ waterMeterData.getPressureUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_pressure_total) +": "+ waterMeterData.getPressureTotal()+" "+ waterMeterData.getPressureUnits()  + "\n";
            }
            if (waterMeterData.getTotalFlowTotal() != null && waterMeterData.getTotalFlowTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_total_flow) +": "+ waterMeterData.getTotalFlowTotal() +" "+ waterMeterData.getTotalFlowUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_total_flow) +": "+ waterMeterData.getTotalFlowTotal()+" "+ waterMeterData.getTotalFlowUnits()  + "\n";
            }
            // The totalizer is the last numeric line, so it always sits just above the
            // last-updated line when both are shown.
            if (waterMeterData.getTotalizerTotal() != null && waterMeterData.getTotalizerTotal() != 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_totalizer) +": "+ waterMeterData.getTotalizerTotal() +" "+ waterMeterData.getTotalizerUnits() + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_totalizer) +": "+ waterMeterData.getTotalizerTotal()+" "+ waterMeterData.getTotalizerUnits()  + "\n";
            }
            // The timestamp is reparsed from the pattern yyyy-MM-dd HH:mm:ss and rewritten as
            // dd-MM-yyyy HH:mm:ss. It must arrive in that input pattern for the conversion in
            // DateUtils to match.
            if (waterMeterData.getLastUpdated() != null && waterMeterData.getLastUpdated().length() > 0){
                if (stringData == null || stringData.length() == 0)
                    stringData = context.getString(StringResourceIds.gss_last_updated) +": "+ DateUtils.convertDateFormat(waterMeterData.getLastUpdated(),"yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", false) + "\n";
                else
                    stringData = stringData + context.getString(StringResourceIds.gss_last_updated) +": "+ DateUtils.convertDateFormat(waterMeterData.getLastUpdated(),"yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", false)  + "\n";
            }
            // The whole block goes into a single TextView, including the trailing newline after
            // the last line.
            holder.text.setText(stringData);
        }
    }

    /**
     * Each row is created with the same layout, since viewType is ignored.
     */
    @Override
    public ReadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView adds the row to itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.recyler_row_wfm, parent, false);
        return new ReadingViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // This reads the list given to the constructor, so a change to that list's size changes
        // the count reported here.
        return readings.size();
    }
}
