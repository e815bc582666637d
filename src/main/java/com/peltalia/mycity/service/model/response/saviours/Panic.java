package com.peltalia.mycity.service.model.response.saviours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The panic a saviour joined, as included in a saviour entry (with its user).
 */
public class Panic {
    @SerializedName("groupId")
    @Expose
    private String groupId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("user")
    @Expose
    private User user;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }
}
