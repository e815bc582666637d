/*
 * Maps one entry of the user's panic list: the panic id, chat group id, user id and two time
 * stamps, each a plain string that is null when its key is missing.
 */
package com.peltalia.mycity.service.model.response.panics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One panic raised by the user (GET panics/{tenant}/list).
 */
public class PanicsResponse {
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
     * Kept as the server's text; no date parsing happens here.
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
