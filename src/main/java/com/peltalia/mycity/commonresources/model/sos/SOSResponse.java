/*
 * Read-only Gson mapping of one SOS contact: record id, tenant id and a nested Data object with
 * the contact's name and phone number.
 */
package com.peltalia.mycity.commonresources.model.sos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SOS contact of the city (sos-configs list), as stored in the SOS preferences.
 */
public class SOSResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    /**
     * Null when the JSON lacks "data", so callers must check it before reading the name or number.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getId() {
        return id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static so that Gson can create it without an instance of the outer class.
     */
    public static class Data {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
