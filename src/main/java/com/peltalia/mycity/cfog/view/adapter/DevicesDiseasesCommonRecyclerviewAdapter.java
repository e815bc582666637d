/*
 * Shows one RecyclerView that mixes two kinds of row: devices with their latest sensor readings,
 * and disease entries. The row kind is picked per position from the item's runtime class: a Device
 * gets the device row and any other object gets the disease row, so callers must put only Device
 * and CFogDiseasesResponse objects in the list. Device rows label their readings by product type,
 * and tapping a reading opens HistoryGraphActivity with a sensor type plus the pond's field name
 * and product type. Tapping a disease row opens CFogDiseasesDetailsActivity with the whole entry.
 * Contents arrive through addItems, which appends, or updateList, which replaces.
 */
package com.peltalia.mycity.cfog.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;
import com.peltalia.mycity.cfog.entities.ponds.Device;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.SensorLog;
import com.peltalia.mycity.cfog.view.ui.CFogDiseasesDetailsActivity;
import com.peltalia.mycity.cfog.view.ui.HistoryGraphActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DevicesDiseasesCommonRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private final int ITEM_TYPE_DEVICES = 1;

    private final int ITEM_TYPE_DISEASES = 2;


    /**
     * Holds Device and CFogDiseasesResponse objects side by side, so its element type is Object.
     */
    private List<Object> itemsList;

    private Context context;
    private Pond mPond;
    private String productType;

    private String fieldName;
    /**
     * Product type and field name are read from the pond once, here, and every click handler
     * reuses them, so the pond must not be null and later changes to it are not picked up.
     */
    public DevicesDiseasesCommonRecyclerviewAdapter(Context context, Pond mPond) {
        this.context = context;
        this.itemsList = new ArrayList<>();
        this.mPond = mPond;
        productType=mPond.getProductType();
        fieldName=mPond.getFieldName();

    }

    /**
     * Appends to whatever is already shown and redraws everything; call clearData first to replace
     * the contents.
     */
    public void addItems(List<Object> diseasesList) {
        itemsList.addAll(diseasesList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list but does not notify the RecyclerView; a following addItems call supplies
     * the redraw.
     */
    public void clearData() {
        itemsList.clear();
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Anything that is not a Device, including a null entry, is reported as a disease row.
        if (itemsList.get(position) instanceof Device) {
            return ITEM_TYPE_DEVICES;
        } else {
            return ITEM_TYPE_DISEASES;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Only the device type has its own layout; every other code gets the disease layout.
        if (viewType == ITEM_TYPE_DEVICES) {
            // inflate the layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_devices, parent, false);


            // create the view holder
            return new DevicesViewHolder(view);


        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diseases_list_item, parent, false);

        return new DiseasesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the item's class rather than on the holder type; the two agree because
        // getItemViewType uses the same test.
        if (itemsList.get(position) instanceof Device) {
            ((DevicesViewHolder) holder).bind((Device) itemsList.get(position));
            ((DevicesViewHolder) holder).devicePH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each reading tap opens the history graph with four extras: sensortype picks
                    // the series, and fieldName, pondId and productType say where it comes from.
                    // The pond ID is read, at click time, from the device at the bound position.
                    Intent intent= new Intent(context, HistoryGraphActivity.class);
                    intent.putExtra("sensortype","ph");
                    intent.putExtra("fieldName",fieldName);
                    intent.putExtra("pondId",((Device) itemsList.get(position)).getPondId());
                    intent.putExtra("productType",productType);
                    context.startActivity(intent);
                }
            });
            ((DevicesViewHolder) holder).deviceTemperature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(context, HistoryGraphActivity.class);
                    intent.putExtra("sensortype","temperature");
                    intent.putExtra("fieldName",fieldName);
                    intent.putExtra("pondId",((Device) itemsList.get(position)).getPondId());
                    intent.putExtra("productType",productType);
                    context.startActivity(intent);
                }
            });
            ((DevicesViewHolder) holder).signalstrengthTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In AgriFog rows the view named for signal strength shows ambient
                    // temperature, so its tap asks for the Ambient Temperature series; for other
                    // products bind hides this view.
                    Intent intent= new Intent(context, HistoryGraphActivity.class);
                    intent.putExtra("sensortype","Ambient Temperature");
                    intent.putExtra("fieldName",fieldName);
                    intent.putExtra("pondId",((Device) itemsList.get(position)).getPondId());
                    intent.putExtra("productType",productType);
                    context.startActivity(intent);
                }
            });
            ((DevicesViewHolder) holder).deviceHealth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // For AgriFog the health view shows soil moisture, so it opens moisture
                    // history. Other products, and a pond without a product type, open battery
                    // history.
                    if("AgriFog".equalsIgnoreCase(productType))
                    {
                        intent= new Intent(context, HistoryGraphActivity.class);
                        intent.putExtra("sensortype","moisture");
                        intent.putExtra("fieldName",fieldName);
                    }
                    else {
                        intent= new Intent(context, HistoryGraphActivity.class);
                        intent.putExtra("sensortype","battery");
                        intent.putExtra("fieldName",fieldName);
                    }

                    intent.putExtra("pondId",((Device) itemsList.get(position)).getPondId());
                    intent.putExtra("productType",productType);
                    context.startActivity(intent);
                }
            });
            ((DevicesViewHolder) holder).deviceDO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Works like the health view: AgriFog rows show humidity in this view, while
                    // any other product type, including none, shows the do reading, so the series
                    // requested follows the same split.
                    if("AgriFog".equalsIgnoreCase(productType))
                    {
                        intent= new Intent(context, HistoryGraphActivity.class);
                        intent.putExtra("sensortype","humidity");
                        intent.putExtra("fieldName",fieldName);
                    }
                    else {
                        intent= new Intent(context, HistoryGraphActivity.class);
                        intent.putExtra("sensortype","do");
                        intent.putExtra("fieldName",fieldName);
                    }

                    intent.putExtra("pondId",((Device) itemsList.get(position)).getPondId());
                    intent.putExtra("productType",productType);
                    context.startActivity(intent);
                }
            });
        } else {



            ((DiseasesViewHolder) holder).card_view_layout.setVisibility(View.VISIBLE);
            ((DiseasesViewHolder) holder).diseaseTitleTV.setVisibility(View.GONE);

            ((DiseasesViewHolder) holder).bind((CFogDiseasesResponse) itemsList.get(position));
            ((DiseasesViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entry itself as a Serializable extra, so every disease item must
                    // implement Serializable or this cast throws when tapped.
                    Intent intent= new Intent(context, CFogDiseasesDetailsActivity.class);
                    intent.putExtra("disease_details", (Serializable) itemsList.get(position));
                    intent.putExtra("productType", productType);
                    context.startActivity(intent);

                }
            });
        }

    }

    /**
     * Keeps the caller's list object itself, not a copy, so a later addItems also adds to the
     * caller's list.
     */
    public void updateList(List<Object> filterDataList)
    {
        itemsList=filterDataList;
        notifyDataSetChanged();

    }

    /**
     * Caches the device row's views; the five reading views also serve as click targets, wired in
     * onBindViewHolder.
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {

        private TextView deviceName;
        private TextView deviceState;

        private TextView devicePH;
        private TextView deviceDO;
        private TextView deviceTemperature;
        private TextView deviceHealth;
        private TextView deviceID;
        private View root;
        private TextView signalstrengthTV;

        public DevicesViewHolder(final View root) {
            super(root);
            this.root = root;
            this.deviceName = root.findViewById(R.id.device_name);
            this.deviceState = root.findViewById(R.id.state_value);
            this.devicePH = root.findViewById(R.id.ph);
            this.deviceDO = root.findViewById(R.id.dol);
            this.deviceTemperature = root.findViewById(R.id.temperature);
            this.deviceHealth = root.findViewById(R.id.health);
            this.deviceID = root.findViewById(R.id.device_id_value);
            this.signalstrengthTV = root.findViewById(R.id.signalstrengthTVID);
        }

        /**
         * Reads only the first entry of the device's sensor logs, so that list must hold at least
         * one log. The state string must be non-empty: its first letter is upper-cased and the
         * rest kept, e.g. "online" becomes "Online".
         */
        void bind(Device device) {
            deviceName.setText(device.getLabel() + "");
            deviceID.setText("" + device.getDeviceId());
            String devicestate= device.getDeviceState();

            String cap = devicestate.substring(0, 1).toUpperCase() + devicestate.substring(1);
            deviceState.setText(cap);
            // This test uses the device's own product type, which must be non-null, whereas the
            // click handlers use the pond's. AgriFog rows show moisture, humidity, soil and
            // ambient temperature and hide pH; other rows show only DO and pH and hide the other
            // three views.
            if (device.getProductType().equalsIgnoreCase("AgriFog"))
            {
                deviceHealth.setText(context.getString(R.string.soil_moisture) + " \n" + device.getSensorLogs().get(0).getMoisture() + "%");
                deviceDO.setText(context.getString(R.string.humidity)+ "\n" + device.getSensorLogs().get(0).getAmbientRelativeHumidity()+ "");
                devicePH.setVisibility(View.GONE);
                // A missing value, or one whose text is "null", is shown as 0, e.g. a log with no
                // temperature gives "0 ℃" under the soil temperature label.
                if (device.getSensorLogs().get(0).getTemperature()!=null&&device.getSensorLogs().get(0).getTemperature().toString()!=null &&!device.getSensorLogs().get(0).getTemperature().toString().equalsIgnoreCase("null"))
                {
                    deviceTemperature.setText(context.getString(R.string.soil_temperature) + " \n" + device.getSensorLogs().get(0).getTemperature() + "℃");
                }
                else {
                    deviceTemperature.setText(context.getString(R.string.soil_temperature) + " \n 0 ℃");
                }
                if (device.getSensorLogs().get(0).getAmbientTemperature()!=null&&device.getSensorLogs().get(0).getAmbientTemperature().toString()!=null&&!device.getSensorLogs().get(0).getAmbientTemperature().toString().equalsIgnoreCase("null"))
                {
                    signalstrengthTV.setText(context.getString(R.string.ambient_temp) + " \n" + device.getSensorLogs().get(0).getAmbientTemperature() + "℃");
                } else {
                    signalstrengthTV.setText(context.getString(R.string.ambient_temp) + " \n 0  ℃");
                }

            } else {
                // DO is printed straight from the log with mg/L appended; the pH line below falls
                // back to 0 the same way the AgriFog temperatures do.
                deviceDO.setText(context.getString(R.string.dokey) + " \n" + device.getSensorLogs().get(0).getDo() + "mg/L");
                if (device.getSensorLogs().get(0).getPh()!=null&&device.getSensorLogs().get(0).getPh().toString()!=null&&!device.getSensorLogs().get(0).getPh().toString().equalsIgnoreCase("null"))
                {
                    devicePH.setText((context.getString(R.string.ph) + " \n" + device.getSensorLogs().get(0).getPh() + " moles/L").trim());
                }
                else {
                    devicePH.setText((context.getString(R.string.ph) + " \n 0 moles/L"));
                }

                signalstrengthTV.setVisibility(View.GONE);
                deviceTemperature.setVisibility(View.GONE);
                deviceHealth.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Caches the disease row's views; bind fills the title and description, and onBindViewHolder
     * shows the card and hides the separate section title on every bind.
     */
    public class DiseasesViewHolder extends RecyclerView.ViewHolder {
        public TextView descTV;
        public TextView titleTV;
        private TextView diseaseTitleTV;
        public View root;

        private CardView card_view_layout;

        public DiseasesViewHolder(final View root) {
            super(root);
            this.root = root;
            this.titleTV = root.findViewById(R.id.titleTVID);
            this.descTV = root.findViewById(R.id.descTVID);
            this.diseaseTitleTV = root.findViewById(R.id.diseasesTitleTVID);
            this.card_view_layout = root.findViewById(R.id.card_view_layout);
        }

        void bind(CFogDiseasesResponse diseasesResponse ) {
            // With a non-empty type name, the title gets that name in sentence case as a prefix,
            // e.g. type "FUNGAL" and title "Leaf spot" give "Fungal: Leaf spot"; otherwise the
            // title is shown alone.
            if (diseasesResponse!=null&&diseasesResponse.getTypeName()!=null&&diseasesResponse.getTypeName().length()>0)
            {
                String s = diseasesResponse.getTypeName();
                String cap = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
                titleTV.setText(cap+": "+diseasesResponse.getTitle());
            }
            else {
                titleTV.setText("" + diseasesResponse.getTitle());
            }
            // The "" + concatenation turns a null description into the text "null" instead of
            // failing.
            descTV.setText("" + diseasesResponse.getInfo().getDesc());
        }
    }

}
