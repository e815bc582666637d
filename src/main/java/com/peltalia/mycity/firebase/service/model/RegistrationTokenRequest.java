/*
 * Request body for registering a device's push token. Gson writes each field under the JSON key
 * named in its SerializedName annotation. The class has setters only, so a caller fills it and
 * passes it to a serializer, and any field never set stays null.
 */
package com.peltalia.mycity.firebase.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registers a device's push token for a user and app.
 */
public class RegistrationTokenRequest {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * osType is sent with the request, but RegistrationTokenResponse has no matching field.
     */
    @SerializedName("osType")
    @Expose
    private String osType;
    @SerializedName("appId")
    @Expose
    private String appId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
