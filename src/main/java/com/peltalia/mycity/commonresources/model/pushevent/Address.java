/*
 * Location of a pushed event, set through setters and written by Gson. Fields left null are
 * omitted under Gson's default settings, so a caller can send only a point or only a text address.
 */
package com.peltalia.mycity.commonresources.model.pushevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where an event happened: a geo point and/or a written address.
 */
public class Address {

    @SerializedName("geoAddress")
    @Expose
    private GeoAddress geoAddress;

    @SerializedName("physicalAddress")
    @Expose
    private String physicalAddress;

    @SerializedName("type")
    @Expose
    private String type;

    public void setGeoAddress(GeoAddress geoAddress) {
        this.geoAddress = geoAddress;
    }

    public void setPhysicalAddress(String physicalAddress) {
        this.physicalAddress = physicalAddress;
    }

    public void setType(String type) {
        this.type = type;
    }
}
