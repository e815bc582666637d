package com.peltalia.mycity.view.model.weatherdarksky;

import com.google.gson.annotations.SerializedName;

/**
 * A forecast response: current conditions, the hourly and daily blocks and the location's time
 * zone (an IANA id such as "Asia/Kolkata"). Temperatures are in Fahrenheit, times in epoch
 * seconds.
 */
public class DarkWeatherResponse {

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("currently")
    private DataItem currently;

    @SerializedName("hourly")
    private Hourly hourly;

    @SerializedName("daily")
    private Daily daily;

    public String getTimezone() {
        return timezone;
    }

    public DataItem getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }
}
