/*
 * Gson target for one access point. Every field is a DataValue read through getVal() as text, and
 * a key missing from the answer leaves its field null.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.wifi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.DataValue;

/**
 * State of an access point; status Functional or another state, count and occupied users.
 */
public class Properties {

    @SerializedName("sid")
    @Expose
    private DataValue sid;

    @SerializedName("label")
    @Expose
    private DataValue label;

    @SerializedName("status")
    @Expose
    private DataValue status;

    @SerializedName("lastUpdated")
    @Expose
    private DataValue lastUpdated;

    @SerializedName("provider")
    @Expose
    private DataValue provider;

    /**
     * count and occupied both arrive as text. For example, count "20" and occupied "5" must be
     * parsed to show 5 of 20, and either may be null.
     */
    @SerializedName("count")
    @Expose
    private DataValue count;

    @SerializedName("occupied")
    @Expose
    private DataValue occupied;

    public DataValue getSid() {
        return sid;
    }

    public DataValue getLabel() {
        return label;
    }

    public DataValue getStatus() {
        return status;
    }

    public DataValue getLastUpdated() {
        return lastUpdated;
    }

    public DataValue getProvider() {
        return provider;
    }

    public DataValue getCount() {
        return count;
    }

    public DataValue getOccupied() {
        return occupied;
    }
}
