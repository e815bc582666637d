/*
 * Gson reads the token field of the Firebase token answer into this class, and getToken returns
 * null when the key is absent.
 */
package com.peltalia.mycity.signup.service.firebasetoken.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the Firebase token call.
 */
public class FirebaseTokenGenerationResponse {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
