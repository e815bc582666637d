/*
 * Looks up the nine child views of one daily forecast row once, in the constructor, and keeps them
 * so callers can fill a reused row through the getters without searching the view tree again.
 * Nothing here sets text or images; the caller fills the returned views.
 */
package com.peltalia.mycity.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltalia.mycity.R;

/**
 * Views of one row of the daily forecast list (layout daily_list_item).
 */
public class DailyViewHolder {
    /**
     * The minimum and maximum temperatures each use two views, a value and a unit, so the number
     * and its unit label are set separately.
     */
    private final TextView weatherDayTxt, minTempVal, minTempUnit, maxTempVal, maxTempUnit;
    private final TextView sunriseTimeVal, sunsetTimeVal, weatherTypeTxt;
    private final ImageView weatherImg;

    /**
     * The view passed in must be the inflated row itself. findViewById returns null for an id the
     * layout lacks, and that null is then what the matching getter hands back.
     */
    public DailyViewHolder(View view) {
        weatherDayTxt = view.findViewById(R.id.weather_day_txt);
        minTempVal = view.findViewById(R.id.min_temp_val);
        minTempUnit = view.findViewById(R.id.min_temp_unit);
        maxTempVal = view.findViewById(R.id.max_temp_val);
        maxTempUnit = view.findViewById(R.id.max_temp_unit);
        sunriseTimeVal = view.findViewById(R.id.sunrise_time_val);
        sunsetTimeVal = view.findViewById(R.id.sunset_time_val);
        weatherTypeTxt = view.findViewById(R.id.weather_type_txt);
        weatherImg = view.findViewById(R.id.weather_img);
    }

    public TextView getWeatherDayTxt() {
        return weatherDayTxt;
    }

    public TextView getMinTempVal() {
        return minTempVal;
    }

    public TextView getMinTempUnit() {
        return minTempUnit;
    }

    public TextView getMaxTempVal() {
        return maxTempVal;
    }

    public TextView getMaxTempUnit() {
        return maxTempUnit;
    }

    public TextView getSunriseTimeVal() {
        return sunriseTimeVal;
    }

    public TextView getSunsetTimeVal() {
        return sunsetTimeVal;
    }

    public TextView getWeatherTypeTxt() {
        return weatherTypeTxt;
    }

    public ImageView getWeatherImg() {
        return weatherImg;
    }
}
