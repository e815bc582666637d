/*
 * Holds one camera's geometry and camera Properties, filled by Gson from one element of the
 * features array. Either field is null when the answer omits its key, so both need checks.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.gurugramsmartsolutions.geojson.Geometry;

/**
 * One device: its position (coordinates [longitude, latitude]) and properties.
 */
public class Feature {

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
