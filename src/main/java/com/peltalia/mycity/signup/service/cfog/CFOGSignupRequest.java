/*
 * Holds the body of the cFog sign-up: email, name, password and phone, each written through its
 * own setter. There are no getters, so only serialization reads the fields.
 */
package com.peltalia.mycity.signup.service.cfog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the cFog sign-up.
 */
public class CFOGSignupRequest {

    /**
     * Each key matches its field name, and a field that is never set stays null.
     */
    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("phone")
    @Expose
    private String phone;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
