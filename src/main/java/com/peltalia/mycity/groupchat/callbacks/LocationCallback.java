package com.peltalia.mycity.groupchat.callbacks;

/**
 * Result of sending a location, or a location update of a panic user.
 */
public interface LocationCallback {

    void onSuccess(Object response);

    void onFailure(Object cause);
}
