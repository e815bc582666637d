/*
 * Holds a device registration as read back from JSON. Gson fills the private fields by their
 * SerializedName keys, and the class has getters only, so its values come from deserialization and
 * not from code.
 */
package com.peltalia.mycity.firebase.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stored device registration, as the server returns it.
 */
public class RegistrationTokenResponse {

    /**
     * The request body has no id key, so this value can come only from the server reply.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTenantId() {
        return tenantId;
    }
}
