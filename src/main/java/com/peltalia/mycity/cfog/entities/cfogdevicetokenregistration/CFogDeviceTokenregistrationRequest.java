package com.peltalia.mycity.cfog.entities.cfogdevicetokenregistration;

/**
 * Registers this device's push token with the cFog server.
 */
public class CFogDeviceTokenregistrationRequest {

    private String deviceToken;
    private String platformType;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
