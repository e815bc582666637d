/*
 * Gson maps the answer's top-level features array into a list of aqi Feature objects. An absent
 * features key leaves getFeatures() null.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.aqi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Air-quality devices (discoveryType Environment_Map).
 */
public class AQIResponse {

    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
