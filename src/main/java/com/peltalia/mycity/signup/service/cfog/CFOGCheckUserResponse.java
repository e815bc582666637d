package com.peltalia.mycity.signup.service.cfog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the cFog user lookup; id is set when the user exists.
 */
public class CFOGCheckUserResponse {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
