package com.peltalia.mycity.gurugrampayments.service.response.propertytax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of a feature-server query (f=pjson): the matching property bills.
 */
public class PropertyTaxResponse {

    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
