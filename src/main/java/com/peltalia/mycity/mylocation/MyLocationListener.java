package com.peltalia.mycity.mylocation;

import android.location.Location;

/**
 * Receives the outcome of MyLocationUsingLocationAPI: the address text and fix, or a message.
 */
public interface MyLocationListener {
    void onLocationSuccess(String address, Location location);

    void onLocationFailure(String message);
}
