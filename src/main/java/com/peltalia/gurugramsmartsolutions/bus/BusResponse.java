/*
 * Gson target for a bus feed whose top-level "data" array becomes a list of BusStatus records.
 */
package com.peltalia.gurugramsmartsolutions.bus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusResponse {

    @SerializedName("data")
    @Expose
    private List<BusStatus> data = null;

    /**
     * Returns null, not an empty list, when the JSON has no "data" key.
     */
    public List<BusStatus> getData() {
        return data;
    }
}
