/*
 * Wraps a station flow list: Gson fills data with one StationFlowData per array element and leaves
 * it null when the key is absent.
 */
package com.peltalia.gurugramsmartsolutions.network.model.water.station;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StationFlowResponse implements Serializable{

    @SerializedName("data")
    @Expose
    private List<StationFlowData> data = null;

    public List<StationFlowData> getData() {
        return data;
    }
}
