/*
 * Binds a list of air-quality and weather readings into RecyclerView rows. sensorType is fixed at
 * construction and decides which measurement rows each card shows. Location, provider, device id,
 * last-updated time and status rows appear for any type whenever their value is non-empty.
 * Measurement rows appear only for their matching type. Every field is shown or hidden on each
 * bind, because row views are recycled across readings.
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
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentAdapter extends RecyclerView.Adapter<EnvironmentAdapter.EnvironmentViewHolder> {

    /**
     * Held by reference. The constructor replaces this default empty list with the caller's list,
     * so later changes by the caller appear after a notify call.
     */
    private List<AirQualityReading> items = new ArrayList<>();
    private Context context;
    /**
     * Selects the measurement rows: 1 AQI, 2 PM2.5, 3 PM10, 4 humidity, 5 the three temperatures,
     * 6 wind speed, direction and maximum, 7 PM1, 8 noise, 9 battery. Any other value shows only
     * the common rows.
     */
    private int sensorType;

    public EnvironmentAdapter(Context context, List<AirQualityReading> items, int sensorType) {
        this.items = items;
        this.context = context;
        this.sensorType = sensorType;
    }

    /**
     * Maps a bearing to one of 16 compass points, each 22.5 degrees wide and centred on its point,
     * which is why 11.25 is added before dividing. Angles from -180 up to just below 0 are shifted
     * up by 360. Angles above 360 or below -180 give "Unknown". Example: -90 becomes 270, (270 +
     * 11.25) % 360 / 22.5 = 12.5, and floor 12 gives "W". Likewise 350 gives 361.25 % 360 = 1.25,
     * index 0, "N".
     */
    private String toCompassDirection(double degrees) {
        if (degrees < 0 && degrees >= -180)
            degrees = degrees + 360;
        if (degrees > 360 || degrees < -180)
            return "Unknown";
        String readings[] = new String[]{"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};
        return readings[(int) Math.floor(((degrees + 11.25) % 360) / 22.5)];
    }

    @Override
    public void onBindViewHolder(EnvironmentViewHolder holder, int position) {
        AirQualityReading env = items.get(position);
        if (env != null) {

            // Every check follows the same pattern: the value must be non-null and print to a
            // non-empty string, otherwise the row is hidden. Measurement rows also require the
            // matching sensorType.
            if(env.getStationname()!= null && env.getStationname().toString() != null && env.getStationname().toString().length() > 0) {
                holder.locationNameValue.setVisibility(View.VISIBLE);
                holder.locationNameValue.setText(context.getString(StringResourceIds.gss_location_name)+": "+env.getStationname());
            } else {
                holder.locationNameValue.setVisibility(View.GONE);
            }

            if(env.getProviderName()!= null && env.getProviderName().toString() != null && env.getProviderName().toString().length() > 0) {
                holder.providerValue.setVisibility(View.VISIBLE);
                holder.providerValue.setText(context.getString(StringResourceIds.gss_provider_name_c)+": "+env.getProviderName());
            } else {
                holder.providerValue.setVisibility(View.GONE);
            }

            if(env.getDeviceUid()!= null && env.getDeviceUid().toString() != null && env.getDeviceUid().toString().length() > 0) {
                holder.deviceIdValue.setVisibility(View.VISIBLE);
                holder.deviceIdValue.setText(context.getString(StringResourceIds.gss_device_id_colon)+" "+env.getDeviceUid());
            } else {
                holder.deviceIdValue.setVisibility(View.GONE);
            }

            // AQI is shown without a unit. The other measurements append ug/m3, %, the degree
            // Celsius sign, m/s or dB.
            if(env.getAqi()!= null && env.getAqi().toString() != null && env.getAqi().toString().length() > 0 && sensorType == 1) {
                holder.aqiValue.setVisibility(View.VISIBLE);
                holder.aqiValue.setText(context.getString(StringResourceIds.gss_aqi)+": "+env.getAqi());
            } else {
                holder.aqiValue.setVisibility(View.GONE);
            }

            if(env.getPm25()!= null && env.getPm25().toString() != null && env.getPm25().toString().length() > 0 && sensorType == 2) {
                holder.pm25Value.setVisibility(View.VISIBLE);
                holder.pm25Value.setText(context.getString(StringResourceIds.gss_pm2)+": "+env.getPm25()+" ug/m3");
            } else {
                holder.pm25Value.setVisibility(View.GONE);
            }

            if(env.getPm10()!= null && env.getPm10().toString() != null && env.getPm10().toString().length() > 0 && sensorType == 3) {
                holder.pm10Value.setVisibility(View.VISIBLE);
                holder.pm10Value.setText(context.getString(StringResourceIds.gss_pm10)+": "+env.getPm10()+" ug/m3");
            } else {
                holder.pm10Value.setVisibility(View.GONE);
            }

            if(env.getHumidity()!= null && env.getHumidity().toString() != null && env.getHumidity().toString().length() > 0 && sensorType == 4) {
                holder.humidityValue.setVisibility(View.VISIBLE);
                holder.humidityValue.setText(context.getString(StringResourceIds.gss_humidity)+": "+env.getHumidity()+" %");
            } else {
                holder.humidityValue.setVisibility(View.GONE);
            }

            // Type 5 shows up to three temperature rows together, each with the degree Celsius
            // sign.
            if(env.getTempMax()!= null && env.getTempMax().toString() != null && env.getTempMax().toString().length() > 0 && sensorType == 5) {
                holder.tempMaxValue.setVisibility(View.VISIBLE);
                holder.tempMaxValue.setText(context.getString(StringResourceIds.gss_maximum_temp)+": "+env.getTempMax()+"\u2103");
            } else {
                holder.tempMaxValue.setVisibility(View.GONE);
            }

            if(env.getTempMin()!= null && env.getTempMin().toString() != null && env.getTempMin().toString().length() > 0 && sensorType == 5) {
                holder.tempMinValue.setVisibility(View.VISIBLE);
                holder.tempMinValue.setText(context.getString(StringResourceIds.gss_minimum_temp)+": "+env.getTempMin()+"\u2103");
            } else {
                holder.tempMinValue.setVisibility(View.GONE);
            }

            if(env.getTempAvg()!= null && env.getTempAvg().toString() != null & env.getTempAvg().toString().length() > 0 && sensorType == 5) {
                holder.tempAvgValue.setVisibility(View.VISIBLE);
                holder.tempAvgValue.setText(context.getString(StringResourceIds.gss_average_temp)+" : "+env.getTempAvg()+"\u2103");
            } else {
                holder.tempAvgValue.setVisibility(View.GONE);
            }

            // Type 6 groups wind speed, direction and maximum; speeds are in m/s.
            if(env.getWindSpeed()!= null && env.getWindSpeed().toString() != null && env.getWindSpeed().toString().length() > 0 && sensorType == 6) {
                holder.windSpeedValue.setVisibility(View.VISIBLE);
                holder.windSpeedValue.setText(context.getString(StringResourceIds.gss_wind_speed_small)+": "+env.getWindSpeed()+" m/s");
            } else {
                holder.windSpeedValue.setVisibility(View.GONE);
            }

            if(env.getWindDirection()!= null && env.getWindDirection().toString() != null && env.getWindDirection().toString().length() > 0 && sensorType == 6) {
                holder.windDirectionValue.setVisibility(View.VISIBLE);
                // The raw direction must parse as a number, or Double.parseDouble throws. The
                // number is then shown as a compass point rather than in degrees.
                holder.windDirectionValue.setText(context.getString(StringResourceIds.gss_wind_direction)+": "+toCompassDirection(Double.parseDouble(env.getWindDirection().toString())));
            } else {
                holder.windDirectionValue.setVisibility(View.GONE);
            }

            // The PM1 reading is shown in the view held as pm2Value, which is found by
            // ViewIds.pm2_value.
            if(env.getPm1()!= null && env.getPm1().toString() != null && env.getPm1().toString().length() > 0 && sensorType == 7) {
                holder.pm2Value.setVisibility(View.VISIBLE);
                holder.pm2Value.setText(context.getString(StringResourceIds.gss_pm1)+": "+env.getPm1()+" ug/m3");
            } else {
                holder.pm2Value.setVisibility(View.GONE);
            }

            if(env.getWindMax()!= null && env.getWindMax().toString() != null && env.getWindMax().toString().length() > 0 && sensorType == 6) {
                holder.windMaxValue.setVisibility(View.VISIBLE);
                holder.windMaxValue.setText(context.getString(StringResourceIds.gss_max_wind_speed)+": "+env.getWindMax()+" m/s");
            } else {
                holder.windMaxValue.setVisibility(View.GONE);
            }

            if(env.getNoise()!= null && env.getNoise().toString() != null && env.getNoise().toString().length() > 0 && sensorType == 8) {
                holder.noiseValue.setVisibility(View.VISIBLE);
                holder.noiseValue.setText(context.getString(StringResourceIds.gss_noise_small)+": "+env.getNoise()+" dB");
            } else {
                holder.noiseValue.setVisibility(View.GONE);
            }

            if(env.getBatteryStatus()!= null && env.getBatteryStatus().toString() != null && env.getBatteryStatus().toString().length() > 0 && sensorType == 9) {
                holder.batteryValue.setVisibility(View.VISIBLE);
                holder.batteryValue.setText(context.getString(StringResourceIds.gss_battery_status)+": "+env.getBatteryStatus()+" %");
            } else {
                holder.batteryValue.setVisibility(View.GONE);
            }

            // DateUtils receives the raw string with source pattern "yyyy-MM-dd'T'HH:mm:ss" and
            // target pattern "dd-MM-yyyy HH:mm:ss". Its result is upper-cased before display.
            if(env.getLastUpdated()!= null && env.getLastUpdated().toString() != null && env.getLastUpdated().toString().length() > 0) {
                holder.lastUpdatedValue.setVisibility(View.VISIBLE);
                holder.lastUpdatedValue.setText(context.getString(StringResourceIds.gss_last_updated)+": "+ DateUtils.convertDateFormat(env.getLastUpdated().toString(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss", true).toUpperCase());
            } else {
                holder.lastUpdatedValue.setVisibility(View.GONE);
            }

            // Status is appended as given, with no unit or reformatting.
            if(env.getStatus() != null && env.getStatus().toString() != null && env.getStatus().toString().length() > 0) {
                holder.statusValue.setVisibility(View.VISIBLE);
                holder.statusValue.setText(context.getString(StringResourceIds.gss_status)+": "+env.getStatus());
            } else {
                holder.statusValue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every row uses the same layout whatever the sensorType. Which rows appear is decided only by
     * visibility in onBindViewHolder.
     */
    @Override
    public EnvironmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.recyler_row_environment, viewGroup, false);
        EnvironmentViewHolder viewHolder = new EnvironmentViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so an empty list shows no rows.
        return items.size();
    }

    /**
     * Holds all eighteen possible rows of the card. They are looked up once per inflated layout,
     * so binding only sets text and visibility.
     */
    public class EnvironmentViewHolder extends RecyclerView.ViewHolder {

        TextView pm25Value;
        TextView deviceIdValue;
        TextView aqiValue;
        TextView tempMaxValue;
        TextView tempMinValue;
        TextView tempAvgValue;
        TextView humidityValue;
        TextView windSpeedValue;
        TextView lastUpdatedValue;
        TextView windDirectionValue;
        TextView pm2Value;
        TextView windMaxValue;
        TextView pm10Value;
        TextView noiseValue;
        TextView batteryValue;
        TextView providerValue;
        TextView statusValue;
        TextView locationNameValue;

        public EnvironmentViewHolder(View view) {
            super(view);
            pm25Value = (TextView) view.findViewById(ViewIds.pm25_value);
            tempMaxValue = (TextView) view.findViewById(ViewIds.temp_max_value);
            windMaxValue = (TextView) view.findViewById(ViewIds.wind_max_value);
            tempAvgValue = (TextView) view.findViewById(ViewIds.temp_avg_value);
            tempMinValue = (TextView) view.findViewById(ViewIds.temp_min_value);
            pm2Value = (TextView) view.findViewById(ViewIds.pm2_value);
            windSpeedValue = (TextView) view.findViewById(ViewIds.wind_speed_value);
            aqiValue = (TextView) view.findViewById(ViewIds.aqi_value);
            locationNameValue = (TextView) view.findViewById(ViewIds.location_name_value);
            deviceIdValue = (TextView) view.findViewById(ViewIds.device_id_value);
            humidityValue = (TextView) view.findViewById(ViewIds.humidity_value);
            pm10Value = (TextView) view.findViewById(ViewIds.pm10_value);
            windDirectionValue = (TextView) view.findViewById(ViewIds.wind_direction_value);
            noiseValue = (TextView) view.findViewById(ViewIds.noise_value);
            batteryValue = (TextView) view.findViewById(ViewIds.battery_value);
            providerValue = (TextView) view.findViewById(ViewIds.provider_value);
            statusValue = (TextView) view.findViewById(ViewIds.status_value);
            lastUpdatedValue = (TextView) view.findViewById(ViewIds.lastupdated_value);
        }
    }
}
