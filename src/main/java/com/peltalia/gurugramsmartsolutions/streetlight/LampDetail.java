/*
 * Describes one street lamp controller as Gson reads it, including its location, lamp counts, load
 * and assigned electrician. It is Serializable, so a whole instance can be written with Java
 * serialization, and that works because every field is a String.
 */
package com.peltalia.gurugramsmartsolutions.streetlight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LampDetail implements Serializable {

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

    @SerializedName("vendor_id")
    @Expose
    private String vendorId;

    @SerializedName("provider_name")
    @Expose
    private String providerName;

    /**
     * Lamp counts and power values are text; a caller turns "5" into 5 with Integer.parseInt and
     * must handle null or non-numeric text itself.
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

    @SerializedName("total_lamps")
    @Expose
    private String totalLamps;

    @SerializedName("activePower")
    @Expose
    private String activePower;

    @SerializedName("totalload")
    @Expose
    private String totalload;

    @SerializedName("ccms_relay_status")
    @Expose
    private String ccmsRelayStatus;

    @SerializedName("ccms_status")
    @Expose
    private String ccmsStatus;

    /**
     * The JSON key here is "lastUpdated", even though the field and getter use the ccmsupdateTime
     * name. LampStatus fills its ccmsupdateTime field from a key named "ccmsupdateTime" instead,
     * so the two classes read different keys into fields with the same name.
     */
    @SerializedName("lastUpdated")
    @Expose
    private String ccmsupdateTime;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("electricianname")
    @Expose
    private String electricianname;

    /**
     * The phone number is kept as a String, so a leading zero or a plus sign in it is preserved.
     */
    @SerializedName("electricianphonum")
    @Expose
    private String electricianphonum;


    public String getActivePower() {
        return activePower;
    }

    public String getCcmsID() {
        return ccmsID;
    }

    public String getCcmsRelayStatus() {
        return ccmsRelayStatus;
    }

    public String getCcmsStatus() {
        return ccmsStatus;
    }

    public String getCcmsupdateTime() {
        return ccmsupdateTime;
    }

    public String getElectricianname() {
        return electricianname;
    }

    public String getElectricianphonum() {
        return electricianphonum;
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

    public String getTotalLamps() {
        return totalLamps;
    }

    public String getTotalload() {
        return totalload;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * The only setter in the class, which lets code replace the provider name after parsing; Gson
     * itself writes fields directly and does not call it.
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
