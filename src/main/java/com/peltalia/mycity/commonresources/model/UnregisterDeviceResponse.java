package com.peltalia.mycity.commonresources.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the device unregistration: how many registrations were removed.
 */
public class UnregisterDeviceResponse {

    @SerializedName("count")
    @Expose
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
