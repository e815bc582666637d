package com.peltalia.mycity.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

/**
 * Common set-up of the app's map screens.
 */
public class GoogleMapUtils {

    /**
     * Normal map with zoom, compass and gestures, and the user's own location layer when the
     * location permission has been granted.
     */
    public void initializeMap(GoogleMap googleMap, Activity activity) {
        if (googleMap == null || activity == null) return;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                googleMap.setMyLocationEnabled(true);
                uiSettings.setMyLocationButtonEnabled(true);
            } catch (SecurityException e) {
                Logger.error("GoogleMapUtils", e.getMessage());
            }
        }
    }

    public void moveAndSetZoom(GoogleMap googleMap, LatLng latLng, int zoom) {
        if (googleMap == null || latLng == null) return;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * When neither GPS nor network location is on, asks the user to turn location on and opens
     * the system location settings on "Settings".
     */
    public void checkLocationIsEnabledOrNot(final Activity activity, GoogleMap googleMap) {
        if (activity == null) return;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Logger.error("GoogleMapUtils", e.getMessage());
        }
        if (!gpsEnabled && !networkEnabled) {
            new AlertDialog.Builder(activity)
                    .setMessage("Location is turned off. Turn it on to see your position on the map.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }
}
