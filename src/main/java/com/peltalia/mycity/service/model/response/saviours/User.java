package com.peltalia.mycity.service.model.response.saviours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user who raised a panic, as included in a saviour entry.
 */
public class User {
    @SerializedName("firstName")
    @Expose
    private String firstName;

    public String getFirstName() {
        return firstName;
    }
}
