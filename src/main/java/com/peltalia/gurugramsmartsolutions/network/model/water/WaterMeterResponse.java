/*
 * Wraps a list response: Gson fills data with one WaterMeterData per array element and leaves it
 * null if the key is missing; status, totalRecordsCount and domain are parsed but have no getter.
 */
package com.peltalia.gurugramsmartsolutions.network.model.water;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WaterMeterResponse implements Serializable{

    @SerializedName("data")
    @Expose
    private List<WaterMeterData> data = null;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("totalRecordsCount")
    @Expose
    private String totalRecordsCount;
    @SerializedName("domain")
    @Expose
    private String domain;

    public List<WaterMeterData> getData() {
        return data;
    }

}
