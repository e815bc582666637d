/*
 * Top-level answer for the junction dataset. Gson fills features from the array of that name and
 * leaves it null if the array is absent.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.atcs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adaptive traffic control junctions.
 */
public class Atcs {

    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
