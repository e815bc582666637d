/*
 * Reads the text form of the home address (location, landmark and pincode) from the user details.
 * GeoHomeAddress holds the coordinate form beside it.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses.userdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's home address as text.
 */
public class PhysicalHomeAddress {

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("landmark")
    @Expose
    private String landmark;

    /**
     * pincode is a String, so leading zeros survive parsing.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;

    public String getLocation() {
        return location;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPincode() {
        return pincode;
    }
}
