/*
 * Lets the user pick a point on a map and returns it to the caller as the activity result. The map
 * opens on the device's current location, each camera move makes the new camera center the picked
 * point, and the add-address button sends that point back as latitude and longitude extras. The
 * my-location button resets the point to the current location and moves the camera there once the
 * map is ready.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.Logger;

public class PinLocationAppActivity extends BaseAppActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private static String TAG = "MAP LOCATION";
    private Button mAddAddressButton;
    private ImageView mMyLocationImageView;
    private LatLng mCenterLatLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_location);

        setToolBar(true,
                BuildConfig.SHOW_GROUP.booleanValue(),
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
                        ?
                        BuildConfig.SHOW_NOTIFICATION.booleanValue() :
                        false,
                BuildConfig.SHOW_CALL_EMERGENCY.booleanValue(),
                true,
                null);

        // Seeded here so onMapReady has a point to center the camera on when it fires after initUI
        // requests the map.
        mCenterLatLong = getCurrentLocation(PinLocationAppActivity.this);

        initUI();
        initViews();
    }

    private void initUI() {

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later and asynchronously; until then mMap is null.
        mapFragment.getMapAsync(this);
        mAddAddressButton = findViewById(R.id.add_address);
        mMyLocationImageView = findViewById(R.id.map_my_location);

    }

    private void initViews() {
        /**
         * When user clicks add address button
         */
        mAddAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Coordinates are attached only when a center exists and neither value is exactly
                // 0; otherwise RESULT_OK is still returned, with no extras, so callers must check
                // for these keys as spelled here.
                if (mCenterLatLong != null) {
                    if (mCenterLatLong.latitude != 0 && mCenterLatLong.longitude != 0) {
                        intent.putExtra("pin_latuitude", mCenterLatLong.latitude);
                        intent.putExtra("pin_longitude", mCenterLatLong.longitude);
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        /**
         * When user clicks My location image button
         */
        mMyLocationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored point is refreshed even before the map is ready, so a later
                // add-address press uses this location.
                mCenterLatLong = getCurrentLocation(PinLocationAppActivity.this);
                if (mMap == null) {
                    return;
                }
                // Zoom level 12, the same as the initial camera move in onMapReady.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mCenterLatLong, 12f);
                mMap.animateCamera(cameraUpdate);
            }
        });

    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Tracks the camera center as the pinned location and moves the camera to it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.debug(TAG, "OnMapReady");
        mMap = googleMap;


        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Every camera movement, including the initial animation, replaces the picked
                // point with the new map center.
                mCenterLatLong = cameraPosition.target;
                mMap.clear();
            }
        });

        // move camera over the center location
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mCenterLatLong, 12f);
        mMap.animateCamera(cameraUpdate);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
