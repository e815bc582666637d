/*
 * Gets the device's current location from the Google Play services fused location provider and
 * hands it, with a reverse-geocoded address string, to a MyLocationListener. The static install
 * methods create one shared instance and call initiate, which stores the context, starts a
 * permission check, creates a Handler, verifies Play services and builds and connects a
 * GoogleApiClient. When the client connects, onConnected checks the location settings. On success
 * it starts updates and reads the last known location after 3 seconds; if a settings change is
 * needed, the host's onActivityResult must forward the outcome to the static onActivityResult.
 * getLocation does nothing until the permission callback has set isPermissionGranted, and each fix
 * is geocoded on a worker thread before the listener is called through the handler.
 */
package com.peltalia.mycity.mylocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.peltalia.mycity.mylocation.LocationUtil.PermissionUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyLocationUsingLocationAPI implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ActivityCompat.OnRequestPermissionsResultCallback, LocationListener {

    /**
     * Set by every initiate call and read by the Play services check, the geocoder, toasts and the
     * listener lookup when jActivity is null.
     */
    public static Context jContext;
    private final static int PLAY_SERVICES_REQUEST = 1000;
    private static final String TAG = MyLocationUsingLocationAPI.class.getSimpleName();
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    /**
     * Singleton used by all static methods; created lazily by getInstance or install.
     */
    public static MyLocationUsingLocationAPI mMyLocationUsingLocationAPI;
    /**
     * Only the full-grant permission callback sets this, and getLocation stays inert while it is
     * false.
     */
    boolean isPermissionGranted;
    PermissionUtils permissionUtils;
    ArrayList<String> permissions = new ArrayList<>();
    public Location mLastLocation;
    /**
     * Used for dialogs and as the preferred listener; the one-argument initiate leaves any earlier
     * value in place.
     */
    public Activity jActivity;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest.Builder builder;
    private Handler mLocationHandler;
    private PendingResult<LocationSettingsResult> result;
    /**
     * Retry task posted by fetchLocationAgain; it reads the last known location and passes it to
     * getLocation, logging any exception.
     */
    private Runnable newRunnable = new Runnable() {

        public void run() {

            try {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                getLocation(mLastLocation);
            } catch (Exception e) {
                Logger.error("MyLocation", e.getMessage());
            }

        }
    };

    /**
     * Returns true only for SUCCESS. A user-resolvable problem shows Play services' dialog over
     * jActivity, or nothing if there is none; otherwise a toast is shown and jContext is finished,
     * which requires jContext to be an Activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(jContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                if (null != jActivity) {
                    googleApiAvailability.getErrorDialog(jActivity, resultCode, PLAY_SERVICES_REQUEST)
                            .show();
                }
            } else {
                Utilities.showToast(jContext, "This device is not supported.");
                ((Activity) jContext).finish();
            }
            return false;
        }
        return true;
    }

    public static MyLocationUsingLocationAPI getInstance() {
        if (mMyLocationUsingLocationAPI == null) {
            mMyLocationUsingLocationAPI = new MyLocationUsingLocationAPI();
        }
        return mMyLocationUsingLocationAPI;
    }

    /**
     * Result is in metres, as Location.distanceTo returns; if lastLocation is null or no instance
     * exists, the exception is logged and 0 is returned.
     */
    public static double getLocationDistance(Location lastLocation) {
        double distanceInKM = 0;
        try {
            distanceInKM = lastLocation.distanceTo(mMyLocationUsingLocationAPI.mLastLocation);
        } catch (Exception e) {
            Logger.error("MyLocation", e.getMessage());
        }
        return distanceInKM;
    }

    /**
     * Each call re-initialises the shared instance, so permissions are checked again and the
     * client is rebuilt.
     */
    public static void install(Activity activity, Context context) {
        if (mMyLocationUsingLocationAPI == null) {
            mMyLocationUsingLocationAPI = new MyLocationUsingLocationAPI();
        }
        mMyLocationUsingLocationAPI.initiate(activity, context);
    }

    public static void install(Context context) {
        if (mMyLocationUsingLocationAPI == null) {
            mMyLocationUsingLocationAPI = new MyLocationUsingLocationAPI();
        }
        mMyLocationUsingLocationAPI.initiate(context);
    }

    /**
     * Handles only the settings-resolution request code; on RESULT_OK it starts updates and, after
     * 3000 ms, asks getLocation to read the last known location. Other results are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                mMyLocationUsingLocationAPI.requestFusedLocation();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mMyLocationUsingLocationAPI.getLocation(null);
                        } catch (Exception e) {
                            Logger.error("MyLocation", e.getMessage());
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Cancels any pending retry, then removes location updates; the finally block runs even
     * without an instance, where the resulting exception is printed.
     */
    public static void stopRequest() {
        try {
            if (mMyLocationUsingLocationAPI != null)
                if (mMyLocationUsingLocationAPI.mLocationHandler != null)
                    mMyLocationUsingLocationAPI.mLocationHandler.removeCallbacks(mMyLocationUsingLocationAPI.newRunnable);
        } catch (Exception e) {
            Logger.error("MyLocation", e.getMessage());
        } finally {
            try {
                mMyLocationUsingLocationAPI.stopLocationUpdates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any existing client has its updates removed and is disconnected before being replaced, so
     * repeated initiate calls don't leave an old client feeding this listener. connect triggers
     * onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        if (mGoogleApiClient != null) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(jContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mLocationRequest = new LocationRequest();
        // Updates are requested every 5 s, but may arrive as often as every 3 s, at high accuracy.
        mLocationRequest.setInterval(5 * 1000);
        mLocationRequest.setFastestInterval(3 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A non-null builder is what onConnected checks before running the settings check.
        builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        mGoogleApiClient.connect();
    }

    /**
     * Asks PermissionUtils for fine and coarse location under request code 1; the answer reaches
     * permissionResultCallback only if the host forwards onRequestPermissionsResult.
     */
    public void checkPermissions() {
        permissionUtils = new PermissionUtils(jContext, permissionResultCallback);
        permissions.clear();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionUtils.check_permission(permissions, "Need GPS permission for getting your location", 1);
    }

    /**
     * Only a full grant has an effect: it sets the flag and starts updates. Partial grant, denial
     * and never-ask-again leave the flag false.
     */
    PermissionUtils.PermissionResultCallback permissionResultCallback = new PermissionUtils.PermissionResultCallback() {
        @Override
        public void PermissionGranted(int request_code) {
            isPermissionGranted = true;
            requestFusedLocation();
        }

        @Override
        public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

        }

        @Override
        public void PermissionDenied(int request_code) {
        }

        @Override
        public void NeverAskAgain(int request_code) {
        }
    };

    /**
     * Removing first keeps at most one retry pending across repeated failures; initiate must have
     * run so that the handler exists.
     */
    public void fetchLocationAgain() {
        mLocationHandler.removeCallbacks(newRunnable);
        mLocationHandler.postDelayed(newRunnable, 5000);
    }

    /**
     * Asks the Geocoder for at most one result. The call blocks, which is why getLocation runs it
     * off the handler thread. It returns null when there is no result or an exception is logged.
     */
    public Address getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(jContext, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    return addresses.get(0);
                }
            }
        } catch (Exception e) {
            Logger.error("MyLocation", e.getMessage());
        }

        return null;
    }

    /**
     * Joins the present fields with newlines, putting the postal code after the city when both
     * exist. For example, line1 "12 Main St", city "Town", postal "123", state "S" and country "C"
     * give "12 Main St\nTown - 123\nS\nC". Returns null if there is no address or line1 is empty,
     * and the other fields are then ignored.
     */
    public String getAddressString(double latitude, double longitude) {

        String addressString = null;

        Address address = getAddress(latitude, longitude);

        if (address != null) {
            String line1 = address.getAddressLine(0);
            String line2 = address.getAddressLine(1);
            String city = address.getLocality();
            String state = address.getAdminArea();
            String country = address.getCountryName();
            String postalCode = address.getPostalCode();
            if (!TextUtils.isEmpty(line1)) {
                addressString = line1;
                if (!TextUtils.isEmpty(line2)) {
                    addressString += "\n" + line2;
                }
                if (!TextUtils.isEmpty(city)) {
                    addressString += "\n" + city;
                    if (!TextUtils.isEmpty(postalCode)) {
                        addressString += " - " + postalCode;
                    }
                } else {
                    if (!TextUtils.isEmpty(postalCode)) {
                        addressString += "\n" + postalCode;
                    }
                }

                if (!TextUtils.isEmpty(state)) {
                    addressString += "\n" + state;
                }
                if (!TextUtils.isEmpty(country)) {
                    addressString += "\n" + country;
                }
            }
        }

        return addressString;
    }

    /**
     * Uses the given location, or the last known one when null. With a location, it geocodes on a
     * new thread and posts onLocationSuccess through mLocationHandler. With none, or on a
     * SecurityException, it schedules a retry in 5 s and reports onLocationFailure at once. The
     * listener is jActivity if set, else jContext, and must implement MyLocationListener.
     */
    public void getLocation(Location latestLocation) {
        if (isPermissionGranted) {

            try {
                // Cleared first so that a failed lookup leaves null rather than the previous fix.
                mLastLocation = null;
                if (null == latestLocation) {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                } else mLastLocation = latestLocation;
                if (mLastLocation != null) {
                    // These final copies are captured by the worker thread, so later changes to
                    // mLastLocation don't alter the result being delivered.
                    final Location location = mLastLocation;
                    final double latitude = location.getLatitude();
                    final double longitude = location.getLongitude();
                    MyLocationListener myLocationListener = null;
                    if (null != jActivity) {
                        myLocationListener = (MyLocationListener) jActivity;
                    } else myLocationListener = (MyLocationListener) jContext;
                    final MyLocationListener listener = myLocationListener;
                    // Captured now so the callback posts to the handler that existed when this fix
                    // was taken.
                    final Handler handler = mLocationHandler;
                    new Thread(new Runnable() {
                        public void run() {
                            final String address = getAddressString(latitude, longitude);
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.onLocationSuccess(address, location);
                                }
                            });
                        }
                    }).start();
                } else {
                    fetchLocationAgain();
                    MyLocationListener myLocationListener = null;
                    if (null != jActivity) {
                        myLocationListener = (MyLocationListener) jActivity;
                    } else myLocationListener = (MyLocationListener) jContext;
                    myLocationListener.onLocationFailure("Unable to fetch current location");
                }
            } catch (SecurityException ex) {
                Logger.error("MyLocation", ex.getMessage());
                fetchLocationAgain();
                MyLocationListener myLocationListener = null;
                if (null != jActivity) {
                    myLocationListener = (MyLocationListener) jActivity;
                } else myLocationListener = (MyLocationListener) jContext;
                myLocationListener.onLocationFailure("Unable to fetch current location");
            }
        }
    }

    /**
     * The context and activity must be stored first, because checkPermissions and
     * checkPlayServices read them. new Handler binds to the calling thread's Looper, so initiate
     * must run on a thread that has one.
     */
    public void initiate(Activity activity, Context context) {

        jContext = context;
        jActivity = activity;
        checkPermissions();
        mLocationHandler = new Handler();

        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    /**
     * Same sequence as the two-argument form, but without touching jActivity.
     */
    public void initiate(Context context) {

        jContext = context;
        checkPermissions();
        mLocationHandler = new Handler();

        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    /**
     * If the builder is missing, the client is rebuilt instead of checking settings. On SUCCESS,
     * updates start and the last location is read after 3000 ms. On RESOLUTION_REQUIRED, the
     * system settings dialog is shown. Any other status code does nothing.
     */
    @Override
    public void onConnected(Bundle arg0) {

        if (builder != null) {
            result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {

                    Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        requestFusedLocation();
                                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                        getLocation(mLastLocation);
                                    } catch (Exception e) {
                                        Logger.error("MyLocation", e.getMessage());
                                    }

                                }
                            }, 3000);
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Without an activity no dialog can be shown, so location is never
                                // requested on this path.
                                if (null != jActivity)
                                    status.startResolutionForResult(jActivity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });

        } else buildGoogleApiClient();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the error code; nothing retries the connection.
        Logger.info(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting runs onConnected again, which repeats the settings check and schedules
        // another delayed read.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update goes through getLocation, so each fix starts a new geocoding thread and a
        // new listener callback.
        getLocation(location);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // The host activity must forward its permission results here, or permissionResultCallback
        // never fires.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registers this object for updates using mLocationRequest; failures, such as an unconnected
     * client, are logged.
     */
    public void requestFusedLocation() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        } catch (Exception e) {
            Logger.error("MyLocation", e.getMessage());
        }
    }

    public void showToast(String message) {
        Utilities.showToast(jContext, message);
    }

    public void stopLocationUpdates() {
        try {

            // Uses the singleton's client, which is this object's own client when called on the
            // shared instance.
            LocationServices.FusedLocationApi.removeLocationUpdates(mMyLocationUsingLocationAPI.mGoogleApiClient, this);

        } catch (Exception e) {
            Logger.error("MyLocation", e.getMessage());
        }
    }

}
