package com.peltalia.mycity.commonresources.callback;

import com.peltalia.mycity.commonresources.model.UnregisterDeviceResponse;

/**
 * Result of removing the device's push registration.
 */
public interface UnregisterDeviceCallback {
    void onSuccess(UnregisterDeviceResponse response);

    void onFailure(String message);
}
