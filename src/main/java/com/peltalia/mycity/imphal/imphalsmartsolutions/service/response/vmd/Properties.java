/*
 * Gson target for one message board. Each field is a DataValue read as text through getVal(), and
 * a missing key leaves that field null.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.vmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.DataValue;

/**
 * State of a message board; vmdStatus is On or Off.
 */
public class Properties {

    @SerializedName("vmdId")
    @Expose
    private DataValue vmdId;

    @SerializedName("vmdName")
    @Expose
    private DataValue vmdName;

    @SerializedName("vmdLocation")
    @Expose
    private DataValue vmdLocation;

    /**
     * Compared as text via getVal(). A missing key leaves this field null rather than Off.
     */
    @SerializedName("vmdStatus")
    @Expose
    private DataValue vmdStatus;

    @SerializedName("lastUpdated")
    @Expose
    private DataValue lastUpdated;

    public DataValue getVmdId() {
        return vmdId;
    }

    public DataValue getVmdName() {
        return vmdName;
    }

    public DataValue getVmdLocation() {
        return vmdLocation;
    }

    public DataValue getVmdStatus() {
        return vmdStatus;
    }

    public DataValue getLastUpdated() {
        return lastUpdated;
    }
}
