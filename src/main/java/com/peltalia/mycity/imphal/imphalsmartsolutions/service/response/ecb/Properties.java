package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.DataValue;

/**
 * State of an emergency call box (also of a public address unit); status is Active, Inactive or
 * another state such as a call in progress.
 */
public class Properties {

    @SerializedName("deviceId")
    @Expose
    private DataValue deviceId;

    @SerializedName("location")
    @Expose
    private DataValue location;

    @SerializedName("status")
    @Expose
    private DataValue status;

    @SerializedName("lastUpdated")
    @Expose
    private DataValue lastUpdated;

    public DataValue getDeviceId() {
        return deviceId;
    }

    public DataValue getLocation() {
        return location;
    }

    public DataValue getStatus() {
        return status;
    }

    public DataValue getLastUpdated() {
        return lastUpdated;
    }
}
