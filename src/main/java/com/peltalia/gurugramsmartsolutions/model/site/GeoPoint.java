/*
 * Holds a point's longitude and latitude from the "lon" and "lat" keys as String values; a numeric
 * JSON value is read as its text.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoPoint implements Serializable
{

    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("lat")
    @Expose
    private String lat;

}
