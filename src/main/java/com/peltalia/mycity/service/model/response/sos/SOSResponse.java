package com.peltalia.mycity.service.model.response.sos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SOS contact configured for the tenant (GET sos-configs/{tenant}).
 */
public class SOSResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
