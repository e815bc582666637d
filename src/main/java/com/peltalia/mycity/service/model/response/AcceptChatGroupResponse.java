package com.peltalia.mycity.service.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The saviour entry created when a user accepts a panic chat (POST users/{tenant}/acceptchatgroup/{panicId}).
 */
public class AcceptChatGroupResponse {
    @SerializedName("groupId")
    @Expose
    private String groupId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("created")
    @Expose
    private String created;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreated() {
        return created;
    }
}
