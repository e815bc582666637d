package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One property of a device as the platform sends it: {"val": …}. Numbers and flags arrive as
 * their JSON text.
 */
public class DataValue {

    @SerializedName("val")
    @Expose
    private String val;

    public String getVal() {
        return val;
    }
}
