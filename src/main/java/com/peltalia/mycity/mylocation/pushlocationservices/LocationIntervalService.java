/*
 * Picks the newest last-known fix among enabled providers, stores its latitude and longitude as
 * strings in the preferences, and posts it as a GeoJSON point with a bearer token. Every path ends
 * with stopSelf(startId). That happens at once when the token, fix or sign-in is missing, and
 * otherwise in the network callback.
 */
package com.peltalia.mycity.mylocation.pushlocationservices;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltalia.mycity.commonresources.servcie.RestClient;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started by the repeating location alarm (request code 1212) while a user is signed in: takes
 * the device's latest known location, keeps it as the current location in the preferences and
 * sends it to the platform as the user's location, with the access token passed in the
 * "accesstoken" extra. Stops itself when the send is done.
 */
public class LocationIntervalService extends Service {

    public static final String ACCESSTOKEN = "accesstoken";
    private static final String TAG = "LocationIntervalService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A start without an intent is handled like a missing token.
        String token = intent != null ? intent.getStringExtra(ACCESSTOKEN) : null;
        AppPreferences appPreferences = new AppPreferences();
        Location location = lastKnownLocation();
        if (token == null || location == null || !appPreferences.isUserAlreadyLoggedIn(getApplicationContext())) {
            // stopSelf with the start id stops the service only if no later start has arrived, so
            // a finishing run does not cut off a newer one.
            stopSelf(startId);
            // Not recreated if killed; the next alarm starts it again.
            return START_NOT_STICKY;
        }
        appPreferences.setCurrentLocationLatitude(getApplicationContext(), String.valueOf(location.getLatitude()));
        appPreferences.setCurrentLocationLongitude(getApplicationContext(), String.valueOf(location.getLongitude()));

        JsonArray coordinates = new JsonArray();
        // GeoJSON puts longitude first: latitude 10.5 and longitude 20.25 give [20.25, 10.5].
        coordinates.add(location.getLongitude());
        coordinates.add(location.getLatitude());
        JsonObject point = new JsonObject();
        point.addProperty("type", "Point");
        point.add("coordinates", coordinates);
        JsonObject body = new JsonObject();
        body.add("location", point);

        // The call is asynchronous; the service stays started until one of the two callbacks runs.
        RestClient.getCitizenService(this).pushLocation("itanagar.com", "Bearer " + token, body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any HTTP answer, error statuses included, ends the run; nothing is retried.
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.error(TAG, t.getMessage());
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private Location lastKnownLocation() {
        // Either location permission is enough; this returns null early only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Among enabled providers, the fix with the latest timestamp wins, and a provider with
            // no stored fix is skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Logger.error(TAG, e.getMessage());
        }
        return best;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
