/*
 * Holds the body of the cFog user lookup: just the phone number, which setPhone writes before the
 * request is sent.
 */
package com.peltalia.mycity.signup.service.cfog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the cFog user lookup.
 */
public class CFOGCheckUserRequest {

    @SerializedName("phone")
    @Expose
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
