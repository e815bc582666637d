/*
 * Read-only Gson mapping of the reply to a pushed event, with every field kept as the raw string
 * from the JSON.
 */
package com.peltalia.mycity.commonresources.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The event the server created from a pushed emergency event.
 */
public class PushEventresponse {

    /**
     * The reply's own id, separate from eventId; both come straight from the JSON.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("eventId")
    @Expose
    private String eventId;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("created")
    @Expose
    private String created;

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }
}
