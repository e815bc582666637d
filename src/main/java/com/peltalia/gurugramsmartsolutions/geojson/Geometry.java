/*
 * Gson target for a GeoJSON geometry. Coordinates is a flat list of numbers, so a nested array
 * such as a polygon's would fail to parse.
 */
package com.peltalia.gurugramsmartsolutions.geojson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Geometry {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates = null;

    /**
     * GeoJSON puts longitude first: [77.1, 28.4] gives longitude 77.1 at index 0 and latitude 28.4
     * at index 1.
     */
    public List<Double> getCoordinates() {
        return coordinates;
    }
}
