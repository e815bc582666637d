/*
 * Maps the data block of one SOS contact. Name and phoneNumber stay strings, so a number keeps its
 * plus sign and spacing.
 */
package com.peltalia.mycity.service.model.response.sos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name and phone number of one SOS contact.
 */
public class Data {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
