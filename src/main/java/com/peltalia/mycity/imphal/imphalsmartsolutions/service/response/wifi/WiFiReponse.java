/*
 * Answer wrapper for Wi-Fi access points. Gson fills features from the array of that name and
 * leaves it null if the array is missing.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Public Wi-Fi access points.
 */
public class WiFiReponse {

    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
