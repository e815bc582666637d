/*
 * Plain data holder for Gson. Each field maps to the JSON key of the same name, and @Expose lets
 * it take part when Gson is set to honour that annotation.
 */
package com.peltalia.mycity.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's home address as stored in the preferences (Gson) and shown on the profile.
 */
public class PhysicalHomeAddress {

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    /**
     * Stored as a String, so leading zeros survive as sent, and no format is checked.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
