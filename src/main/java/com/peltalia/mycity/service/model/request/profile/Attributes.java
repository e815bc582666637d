/*
 * Setter-only flags object nested under "attributes" in UpdateProfileUserRequest.
 */
package com.peltalia.mycity.service.model.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile attributes sent with a profile update.
 */
public class Attributes {
    /**
     * A String while the other two are Boolean, so its value is sent as text.
     */
    @SerializedName("selfQuaratine")
    @Expose
    private String selfQuaratine;
    @SerializedName("profile")
    @Expose
    private Boolean profile;
    /**
     * Boolean wrappers allow an unset flag to stay null instead of false.
     */
    @SerializedName("trackMe")
    @Expose
    private Boolean trackMe;

    public void setSelfQuaratine(String selfQuaratine) {
        this.selfQuaratine = selfQuaratine;
    }

    public void setProfile(Boolean profile) {
        this.profile = profile;
    }

    public void setTrackMe(Boolean trackMe) {
        this.trackMe = trackMe;
    }
}
