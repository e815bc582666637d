/*
 * Holds device terminal flags from a vehicle's nested "terminalInfo" object. Each of the six
 * values is kept as a String whatever JSON type the source sends; a number is kept as its text.
 */
package com.peltalia.gurugramsmartsolutions.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalInfo implements Serializable {

    @SerializedName("acc_status")
    @Expose
    private String accStatus;
    @SerializedName("charging")
    @Expose
    private String charging;
    @SerializedName("defense")
    @Expose
    private String defense;
    @SerializedName("gps_tracking")
    @Expose
    private String gpsTracking;
    /**
     * Only the key "oil_electribity" must match the JSON. The Java field name can change without
     * affecting parsing.
     */
    @SerializedName("oil_electribity")
    @Expose
    private String oilElectribity;
    @SerializedName("voltage")
    @Expose
    private String voltage;
}
