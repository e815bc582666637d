/*
 * Reads the access and refresh tokens from the token answer.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token call.
 */
public class TokenGenerationResponse {

    /**
     * The JSON key is accessToken, while the field and getter are spelled accesstoken.
     * Authorization headers need "Bearer " in front of this value.
     */
    @SerializedName("accessToken")
    @Expose
    private String accesstoken;

    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
