/*
 * Gson reads the message field of the login answer into this class, and getMessage returns null
 * when the server sends none.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login call.
 */
public class LoginUserResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
