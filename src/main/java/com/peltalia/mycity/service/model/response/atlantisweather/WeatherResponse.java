/*
 * Maps one weather CMS item down to its data block; getData returns null when the item has no
 * "data" key.
 */
package com.peltalia.mycity.service.model.response.atlantisweather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One weather CMS item (GET cms-contents/{tenant}).
 */
public class WeatherResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
