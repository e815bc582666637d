/*
 * Holds a shape's "type" string and one GeoPoint. EventRecord nests it under the "geometry" key.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Geometry implements Serializable
{
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Must arrive as a JSON object with "lon" and "lat" keys. An array here makes Gson fail the
     * parse.
     */
    @SerializedName("coordinates")
    @Expose
    private GeoPoint coordinates;

}
