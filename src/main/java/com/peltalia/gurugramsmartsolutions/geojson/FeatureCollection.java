/*
 * Top of the GeoJSON parse: Gson maps the "features" array into Feature objects, and each one
 * holds a Geometry and a FeatureProperties.
 */
package com.peltalia.gurugramsmartsolutions.geojson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeatureCollection {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("features")
    @Expose
    private List<Feature> features = null;

    public List<Feature> getFeatures() {
        return features;
    }
}
