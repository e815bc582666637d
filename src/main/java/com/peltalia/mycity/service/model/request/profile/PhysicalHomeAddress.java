/*
 * Setter-only address nested under "physicalHomeAddress" in UpdateProfileUserRequest.
 */
package com.peltalia.mycity.service.model.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Home address sent with a profile update.
 */
public class PhysicalHomeAddress {
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    /**
     * Kept as a String so leading zeros survive: "012345" stays six characters rather than
     * becoming the number 12345.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
