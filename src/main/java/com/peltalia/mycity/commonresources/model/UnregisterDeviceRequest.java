/*
 * Mutable body of a device-unregistration request, filled through setters and serialized by Gson
 * with the five keys shown.
 */
package com.peltalia.mycity.commonresources.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Removes a device's push token for a user and app (logout).
 */
public class UnregisterDeviceRequest {

    /**
     * UnregisterDeviceController also reads this to address the call, and the same value stays in
     * the JSON body. It should be set before the request is passed to unregisterDevice.
     */
    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    @SerializedName("appId")
    @Expose
    private String appId;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;

    @SerializedName("userId")
    @Expose
    private String userId;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
