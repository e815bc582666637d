/*
 * Holds a shape under a vehicle's "loc" key: a "type" string plus a "coordinates" list of Object.
 */
package com.peltalia.gurugramsmartsolutions.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoShape implements Serializable
{
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * List<Object> lets Gson accept numbers as Doubles or nested arrays as lists at any depth. It
     * stays null if the key is missing.
     */
    @SerializedName("coordinates")
    @Expose
    private List<Object> coordinates = null;
}
