/*
 * Answer wrapper for message boards. Gson fills features from the array of that name and leaves it
 * null if the array is absent.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.vmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Variable message display boards.
 */
public class Vmd {

    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
