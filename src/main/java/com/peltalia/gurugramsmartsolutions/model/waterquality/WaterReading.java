/*
 * Holds one water quality sample parsed by Gson. It carries station and location identity, two
 * timestamps, coordinates from "cord_lat"/"cord_lon", and the BOD, COD, DO, flow, pH and TSS
 * readings. The readings are typed Object, so each getter returns a Double for a number, a String
 * for text, or null when the key is missing. Callers must inspect the type before computing.
 */
package com.peltalia.gurugramsmartsolutions.model.waterquality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WaterReading implements Serializable
{

    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("BOD")
    @Expose
    private Object biochemicalOxygenDemand;
    @SerializedName("COD")
    @Expose
    private Object chemicalOxygenDemand;
    @SerializedName("do")
    @Expose
    private Object dissolvedOxygen;
    /**
     * "date_time" and "source_timestamp" are both kept as raw strings; getDateTime returns only
     * "date_time".
     */
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("domain_name")
    @Expose
    private String domainName;
    @SerializedName("FLOW")
    @Expose
    private Object flow;
    @SerializedName("identifier")
    @Expose
    private String identifier;
    @SerializedName("industryid")
    @Expose
    private Object industryid;
    /**
     * Coordinates come from "cord_lat" and "cord_lon", not the "lat"/"latitude" keys that
     * EventRecord reads.
     */
    @SerializedName("cord_lat")
    @Expose
    private Object latitude;
    @SerializedName("LocationName")
    @Expose
    private String locationName;
    @SerializedName("cord_lon")
    @Expose
    private Object longitude;
    @SerializedName("pH")
    @Expose
    private Object pH;
    @SerializedName("providerName")
    @Expose
    private String providerName;
    @SerializedName("source_timestamp")
    @Expose
    private String sourceTimestamp;
    @SerializedName("stationid")
    @Expose
    private Object stationid;
    @SerializedName("TSS")
    @Expose
    private Object totalSuspendedSolids;


    public Object getBOD() {
        return biochemicalOxygenDemand;
    }

    public Object getCOD() {
        return chemicalOxygenDemand;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Object getFLOW() {
        return flow;
    }

    public Object getPH() {
        return pH;
    }

    public Object getTSS() {
        return totalSuspendedSolids;
    }

    /**
     * Reads the lowercase "do" key, unlike the uppercase keys of the other readings.
     */
    public Object getDO() {
        return dissolvedOxygen;
    }

    public String getIdentifier() {
        return identifier;
    }
}
