package com.peltalia.mycity.view.model.weatherdarksky;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hour-by-hour forecast block of a weather response; data[0] is the current hour.
 */
public class Hourly {

    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
