package com.peltalia.mycity.groupchat.callbacks;

/**
 * Locations of the normal users of a panic group, as they join and as they move.
 */
public interface NormalUserLocationCallback {

    void onUserAdded(Object location);

    void onUserUpdated(Object location);

    void onFailure(Object cause);
}
