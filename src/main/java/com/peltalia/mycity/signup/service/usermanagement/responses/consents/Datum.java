/*
 * Reads one policy of a consent record: its name, description and url, each null when its key is
 * absent. It is Serializable like ConsentsResponse, so a consent list with its policies can travel
 * as an intent extra.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses.consents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One policy of a consent record.
 */
public class Datum implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
