/*
 * Holds a lamp controller record read by Gson. It uses the same JSON keys as LampDetail for
 * location, counts, power and status, except for the update time, and it has no electrician
 * fields. Unlike LampDetail, it is not Serializable.
 */
package com.peltalia.gurugramsmartsolutions.streetlight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LampStatus {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("zone_name")
    @Expose
    private String zoneName;
    @SerializedName("ward_name")
    @Expose
    private String wardName;
    @SerializedName("ccmsID")
    @Expose
    private String ccmsID;
    /**
     * Counts are strings, so on_lamps "3" and off_lamps "2" only add up after parsing:
     * Integer.parseInt on each and summing gives 5, whereas string concatenation would give "32".
     */
    @SerializedName("faulty_lamps")
    @Expose
    private String faultyLamps;
    @SerializedName("on_lamps")
    @Expose
    private String onLamps;
    @SerializedName("off_lamps")
    @Expose
    private String offLamps;
    @SerializedName("ccms_status")
    @Expose
    private String ccmsStatus;
    @SerializedName("total_lamps")
    @Expose
    private String totallamps;
    /**
     * activePower and totalload are also text; Gson's string adapter stores a JSON number such as
     * 1.5 as its text, "1.5".
     */
    @SerializedName("activePower")
    @Expose
    private String activePower;
    @SerializedName("totalload")
    @Expose
    private String totalload;
    @SerializedName("ccms_relay_status")
    @Expose
    private String ccmsRelayStatus;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    /**
     * The update time comes from the "ccmsupdateTime" key here, whereas LampDetail fills its field
     * of the same name from "lastUpdated".
     */
    @SerializedName("ccmsupdateTime")
    @Expose
    private String ccmsupdateTime;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("vendor_id")
    @Expose
    private String vendorId;

    /**
     * Getters return the raw text, or null when the key was absent from the JSON.
     */
    public String getActivePower() {
        return activePower;
    }

    public String getCcmsID() {
        return ccmsID;
    }

    public String getCcmsRelayStatus() {
        return ccmsRelayStatus;
    }

    public String getCcmsupdateTime() {
        return ccmsupdateTime;
    }

    public String getFaultyLamps() {
        return faultyLamps;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOffLamps() {
        return offLamps;
    }

    public String getOnLamps() {
        return onLamps;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getTotalload() {
        return totalload;
    }

    public String getZoneName() {
        return zoneName;
    }
}
