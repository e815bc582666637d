package com.peltalia.mycity.view.model.weatherdarksky;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Day-by-day forecast block of a weather response; data[0] is today.
 */
public class Daily {

    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
