/*
 * Finds the five views of one hourly forecast row once and keeps them for reuse, so a caller fills
 * the icon, temperature, unit, time and weather type through the getters.
 */
package com.peltalia.mycity.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltalia.mycity.R;

/**
 * Views of one row of the hourly forecast list (layout hourly_list_item).
 */
public class HourlyViewHolder {
    private final ImageView weatherImg;
    private final TextView weatherTempTxt, weatherUnitText, weatherTimeTxt, weatherTypeText;

    /**
     * Expects the inflated row view. Any id missing from that layout leaves its field, and the
     * matching getter's result, null.
     */
    public HourlyViewHolder(View view) {
        weatherImg = view.findViewById(R.id.weather_img);
        weatherTempTxt = view.findViewById(R.id.weather_temp_txt);
        weatherUnitText = view.findViewById(R.id.weather_unit_text);
        weatherTimeTxt = view.findViewById(R.id.weather_time_txt);
        weatherTypeText = view.findViewById(R.id.weather_type_text);
    }

    public ImageView getWeatherImg() {
        return weatherImg;
    }

    public TextView getWeatherTempTxt() {
        return weatherTempTxt;
    }

    public TextView getWeatherUnitText() {
        return weatherUnitText;
    }

    public TextView getWeatherTimeTxt() {
        return weatherTimeTxt;
    }

    public TextView getWeatherTypeText() {
        return weatherTypeText;
    }
}
