/*
 * Answer wrapper for cameras. getFeatures() returns the list Gson built from the features array,
 * or null when that array is missing.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CCTV cameras.
 */
public class Cctv {

    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
