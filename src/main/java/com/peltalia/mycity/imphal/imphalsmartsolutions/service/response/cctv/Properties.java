/*
 * Gson target for one camera. Unlike the other datasets, these keys map straight to strings, so a
 * {"val":…} object here would fail conversion.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A camera; status is Online or another state. These values are plain strings.
 */
public class Properties {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Passed on as given; no parsing or validation of this value happens here.
     */
    @SerializedName("channelip")
    @Expose
    private String channelip;

    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getChannelip() {
        return channelip;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
