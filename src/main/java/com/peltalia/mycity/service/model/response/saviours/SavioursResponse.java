/*
 * Maps one saviour entry: the panic id, its status and two time stamps as strings, plus the nested
 * Panic, which in turn carries the user who raised it.
 */
package com.peltalia.mycity.service.model.response.saviours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One panic the user joined as a saviour (GET saviours/{tenant}/list, panic and its user included).
 */
public class SavioursResponse {
    @SerializedName("panicId")
    @Expose
    private String panicId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    /**
     * Null when the reply has no "panic" key; the raiser's name is reached through
     * getPanic().getUser().getFirstName().
     */
    @SerializedName("panic")
    @Expose
    private Panic panic;

    public String getPanicId() {
        return panicId;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public Panic getPanic() {
        return panic;
    }
}
