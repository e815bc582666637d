/*
 * GeoJSON geometry written by Gson: a type string and one flat list of numbers, so it holds one
 * position, e.g. a Point [77.59, 12.97], longitude first.
 */
package com.peltalia.mycity.commonresources.model.pushevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * GeoJSON geometry; a Point is [longitude, latitude].
 */
public class GeoAddress {

    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates;

    @SerializedName("type")
    @Expose
    private String type;

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public void setType(String type) {
        this.type = type;
    }
}
