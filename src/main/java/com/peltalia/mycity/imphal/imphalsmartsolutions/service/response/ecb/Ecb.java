package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.gurugramsmartsolutions.geojson.Geometry;

/**
 * One emergency call box (the answer is an array of these): position (coordinates
 * [longitude, latitude]) and properties.
 */
public class Ecb {

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    @SerializedName("properties")
    @Expose
    private Properties properties;

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }
}
