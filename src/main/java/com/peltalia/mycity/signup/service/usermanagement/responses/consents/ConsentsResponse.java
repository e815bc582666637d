package com.peltalia.mycity.signup.service.usermanagement.responses.consents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A consent record: its id, version and the policies the user has to accept.
 */
public class ConsentsResponse implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("version")
    @Expose
    private int version;

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public List<Datum> getData() {
        return data;
    }
}
