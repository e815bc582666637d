/*
 * Maps the reply to raising a panic: the new panic's id, its chat group id, the raising user's id
 * and two time stamps, all kept as the strings the server sends.
 */
package com.peltalia.mycity.service.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The panic raised by the user (POST users/{tenant}/panic); groupId names its chat group.
 */
public class UsersPanicResponse {
    @SerializedName("panicId")
    @Expose
    private String panicId;
    @SerializedName("groupId")
    @Expose
    private String groupId;
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * Created and lastUpdated stay raw strings, so no date format is checked while parsing.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;

    public String getPanicId() {
        return panicId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreated() {
        return created;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
