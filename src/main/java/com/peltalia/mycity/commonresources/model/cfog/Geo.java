/*
 * Serializable polygon geometry with a health-level label, mapped by Gson.
 */
package com.peltalia.mycity.commonresources.model.cfog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Outline of a pond or farm (GeoJSON polygon rings of [longitude, latitude]) with its health level.
 */
public class Geo implements Serializable {

    /**
     * Three levels: rings, then points, then the numbers of one point. In GeoJSON order,
     * coordinates[0][k] is [longitude, latitude] of the k-th point of the outer ring, e.g. [77.59,
     * 12.97].
     */
    @SerializedName("coordinates")
    @Expose
    private List<List<List<Double>>> coordinates;

    /**
     * Kept as the raw string from the JSON; no values are checked here.
     */
    @SerializedName("pondHealthLevel")
    @Expose
    private String pondHealthLevel;

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<List<List<Double>>> coordinates) {
        this.coordinates = coordinates;
    }

    public String getPondHealthLevel() {
        return pondHealthLevel;
    }

    public void setPondHealthLevel(String pondHealthLevel) {
        this.pondHealthLevel = pondHealthLevel;
    }
}
