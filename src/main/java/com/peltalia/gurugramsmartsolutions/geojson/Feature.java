/*
 * Represents one GeoJSON feature as Gson reads it: a geometry with its coordinates plus a
 * FeatureProperties record of attributes. Either getter returns null when its key is missing.
 */
package com.peltalia.gurugramsmartsolutions.geojson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feature {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;
    @SerializedName("properties")
    @Expose
    private FeatureProperties properties;

    public Geometry getGeometry() {
        return geometry;
    }

    public FeatureProperties getProperties() {
        return properties;
    }
}
