/*
 * Gson target for one junction's state. Every field is a DataValue read through getVal() as text,
 * and a key missing from the answer leaves its field null.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.atcs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.DataValue;

/**
 * State of a junction controller; connectivityStatus is Connected or another state.
 */
public class Properties {

    @SerializedName("junctionName")
    @Expose
    private DataValue junctionName;

    @SerializedName("modeOfOperation")
    @Expose
    private DataValue modeOfOperation;

    @SerializedName("healthStatus")
    @Expose
    private DataValue healthStatus;

    /**
     * Arrives as text even when numeric, so "2" needs parsing before it can be counted or
     * compared.
     */
    @SerializedName("faultyTimers")
    @Expose
    private DataValue faultyTimers;

    @SerializedName("connectivityStatus")
    @Expose
    private DataValue connectivityStatus;

    /**
     * Named timeStamp here, not lastUpdated as in the other datasets, so the key must match
     * exactly.
     */
    @SerializedName("timeStamp")
    @Expose
    private DataValue timeStamp;

    public DataValue getJunctionName() {
        return junctionName;
    }

    public DataValue getModeOfOperation() {
        return modeOfOperation;
    }

    public DataValue getHealthStatus() {
        return healthStatus;
    }

    public DataValue getFaultyTimers() {
        return faultyTimers;
    }

    public DataValue getConnectivityStatus() {
        return connectivityStatus;
    }

    public DataValue getTimeStamp() {
        return timeStamp;
    }
}
