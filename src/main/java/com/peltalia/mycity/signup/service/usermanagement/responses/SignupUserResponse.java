/*
 * Reads the created user's mobile, id, email, first name and user name from the sign-up answer.
 * Each getter returns null when its key is absent.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-up call: the user created.
 */
public class SignupUserResponse {

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * Only the five keys declared here are read. Gson skips any other keys in the answer while
     * parsing.
     */
    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("username")
    @Expose
    private String username;

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getUsername() {
        return username;
    }
}
