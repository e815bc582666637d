/*
 * Holds the single value that Gson writes under the JSON key "token" in a logout request body.
 */
package com.peltalia.mycity.commonresources.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token to end on logout.
 */
public class FOLogoutRequest {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
