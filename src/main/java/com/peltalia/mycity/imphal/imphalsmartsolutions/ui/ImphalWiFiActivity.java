/*
 * Shows Wi-Fi access points on a map: one signed service request loads the points, and each
 * becomes a marker that is green when its status is functional and red otherwise. Tapping a marker
 * opens a bottom sheet with six of that point's fields. onCreate sets up the views and asks for
 * the map; onMapReady then stores the map, centres it on the current location, creates the signer
 * and sends the request. The response callback rebuilds mFeatures and the markers, and tags each
 * marker with its Feature so the click handler can get the data back. A missing field is shown as
 * "-" in both the marker text and the sheet.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.MapWrapperLayout;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.R;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.ImphalCitizenRepository;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.wifi.Feature;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.wifi.WiFiReponse;
import com.peltalia.mycity.imphal.imphalsmartsolutions.utisl.RequestSigner;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity registers itself both as the map-ready callback (through getMapAsync) and as the
 * marker-click listener (in onMapReady).
 */
public class ImphalWiFiActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    protected GoogleMap googleMap;
    protected MapWrapperLayout mMapRL;
    /**
     * Created in onCreate and then cleared and refilled on each successful, non-empty response;
     * marker tags point into this list.
     */
    private ArrayList<Feature> mFeatures;
    protected GoogleMapUtils mapUtils;
    /**
     * Assigned only in onMapReady, just before the request that needs it.
     */
    RequestSigner requestSigner;
    private TextView mTitleTV;

    /**
     * The body and headers are built the same way as in the VMD screen, but sent to getWiFi. This
     * is called only from onMapReady, after requestSigner and googleMap are set.
     */
    public void callRFIDResponse() {
        // When offline, only a toast is shown and the request is not built.
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

            try {
                JSONObject dataObject = new JSONObject();
                dataObject.put("discoveryType", "");
                dataObject.put("flag", BuildConfig.ENABLE_HASH);
                dataObject.put("data", new JSONObject());
                // The headers are computed from dataObject, and the body is then parsed from that
                // same object, so the signature and the body describe the same fields.
                HashMap<String, String> headerMap = requestSigner.addSignature(dataObject);
                JsonElement element = (new Gson()).fromJson((dataObject).toString(), JsonElement.class);
                // This takes the same arguments as the VMD call but goes to getWiFi and returns a
                // WiFiReponse; the callback runs on the main thread.
                new ImphalCitizenRepository().getImphalCitizenService(this, "https://dashboard.example/").getWiFi("city.example",
                        element, headerMap.get("X-QNT-REQINIT"), headerMap.get("X-QNT-SIGNATURE")).enqueue(new retrofit2.Callback<WiFiReponse>() {
                    @Override
                    public void onFailure(Call<WiFiReponse> call, Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(ImphalWiFiActivity.this, getString(R.string.some_thing_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<WiFiReponse> call, Response<WiFiReponse> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // A missing or empty feature list keeps the markers from the previous
                            // response on the map.
                            if (response.body() != null && response.body().getFeatures() != null && response.body().getFeatures().size() > 0) {
                                // Clearing both before adding keeps a repeated response from
                                // duplicating markers.
                                mFeatures.clear();
                                googleMap.clear();
                                mFeatures.addAll(response.body().getFeatures());
                                for (int i = 0; i < mFeatures.size(); i++) {
                                    Feature feature = mFeatures.get(i);
                                    // Features without at least two coordinates get no marker.
                                    if (feature != null && feature.getGeometry() != null && feature.getGeometry().getCoordinates() != null && feature.getGeometry().getCoordinates().size() > 1) {

                                        // Coordinates come as [longitude, latitude]
                                        double lats = feature.getGeometry().getCoordinates().get(1);
                                        // For coordinates [93.94, 24.81], lats becomes 24.81 and
                                        // longs becomes 93.94.
                                        double longs = feature.getGeometry().getCoordinates().get(0);
                                        if (feature.getProperties() != null) {
                                            // A feature without a status wrapper is skipped, so
                                            // every marker has non-null properties and a status.
                                            if (feature.getProperties().getStatus() != null) {
                                                BitmapDescriptor icon;
                                                // Only "Functional" in any letter case gives the
                                                // green icon; every other status value gives the red
                                                // one.
                                                if (feature.getProperties().getStatus().getVal().equalsIgnoreCase("Functional")) {
                                                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_wifi_access_point_green);
                                                } else {
                                                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_wifi_access_point_red);
                                                }
                                                LatLng latLng = new LatLng(lats, longs);
                                                // If the sid or label wrapper is missing, "-" is
                                                // used in its place.
                                                MarkerOptions markerOptions = new MarkerOptions()
                                                        .position(latLng)
                                                        .title(getString(R.string.device_id) +": " + (feature.getProperties().getSid() != null ? feature.getProperties().getSid().getVal() : "-"))
                                                        .snippet(getString(R.string.label)+": " + (feature.getProperties().getLabel() != null ? feature.getProperties().getLabel().getVal() : "-"))
                                                        .icon(icon);

                                                Marker marker1 = googleMap.addMarker(markerOptions);
                                                // onMarkerClick reads this tag back to open the
                                                // detail sheet.
                                                marker1.setTag(feature);
                                                // The camera moves once per marker, so it ends
                                                // centred on the last valid access point at zoom
                                                // level 10.
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // ServiceHelper turns the error text into a message; if reading it
                            // fails, a generic message is shown, and a null error body shows
                            // nothing.
                            if (response.errorBody() != null) {
                                try {
                                    Utilities.showToast(ImphalWiFiActivity.this, ServiceHelper.handleServiceError(response.errorBody().string()));
                                } catch (Exception e) {
                                    Utilities.showToast(ImphalWiFiActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout has to provide the map, mapRL and title ids that are looked up below.
        setContentView(R.layout.activity_imphal_wifii);
        // The notification button is requested only for a logged-in user.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromswm");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapRL = findViewById(R.id.mapRL);
        mFeatures = new ArrayList<>();
        // getMapAsync returns at once, and googleMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);
        mapUtils = new GoogleMapUtils();
        mTitleTV = findViewById(R.id.title);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            // toUpperCase with no argument uses the device's default locale.
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The order matters: googleMap must be set before initializeMapViews, and requestSigner
        // before callRFIDResponse, because both calls use them.
        googleMap = map;
        // Zoom controls are turned back on only if zoomCurrentLocation finds a location.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        initializeMapViews();
        requestSigner = new RequestSigner();
        googleMap.setOnMarkerClickListener(this);
        callRFIDResponse();
    }

    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap opens the sheet only while the marker's info window is not already showing.
        if (!marker.isInfoWindowShown()) {
            // instanceof is also false for a null tag, so markers without a Feature are ignored.
            if (marker.getTag() instanceof Feature) {
                Feature feature = (Feature) marker.getTag();
                if (feature != null) {
                    showBottomSheet(feature);
                }
            }
        }
        // Returning false keeps the map's default behaviour, which centres on the marker and opens
        // its info window.
        return false;
    }

    /**
     * getProperties is called without a null check; markers are created only for features whose
     * properties are non-null, so calls that come from onMarkerClick always have them.
     */
    public void showBottomSheet(Feature feature) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ImphalWiFiActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.map_info_window_imphal_wifi, null);
        TextView tvDeviceId = sheetView.findViewById(R.id.device_id_value);
        TextView tvDeviceStatus = sheetView.findViewById(R.id.device_status_value);
        TextView tvLastUpdated = sheetView.findViewById(R.id.last_updated_value);
        TextView tvProvider = sheetView.findViewById(R.id.provider_value);
        TextView tvOccupied = sheetView.findViewById(R.id.occupied_value);
        TextView tvCount = sheetView.findViewById(R.id.count_value);

        if (feature.getProperties().getSid()!=null){
            // For example, a sid value of AP-12 displays as ": AP-12", while a wrapper that is
            // present but holds a null value displays ": null".
            tvDeviceId.setText(": "+feature.getProperties().getSid().getVal());
        }else {
            tvDeviceId.setText(": -");
        }
        if (feature.getProperties().getStatus()!=null){
            tvDeviceStatus.setText(": "+feature.getProperties().getStatus().getVal());
        }else {
            tvDeviceStatus.setText(": -");
        }
        if (feature.getProperties().getLastUpdated()!=null){
            tvLastUpdated.setText(": "+feature.getProperties().getLastUpdated().getVal());
        }else {
            tvLastUpdated.setText(": -");
        }
        if (feature.getProperties().getProvider()!=null){
            tvProvider.setText(": "+feature.getProperties().getProvider().getVal());
        }else {
            tvProvider.setText(": -");
        }
        if (feature.getProperties().getCount()!=null){
            tvCount.setText(": "+feature.getProperties().getCount().getVal());
        }else {
            tvCount.setText(": -");
        }
        if (feature.getProperties().getOccupied()!=null){
            tvOccupied.setText(": "+feature.getProperties().getOccupied().getVal());
        }else {
            tvOccupied.setText(": -");
        }
        // The view must be set as the dialog's content before show is called, or the sheet opens
        // empty.
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * The lint warning is suppressed because setMyLocationEnabled needs location permission, which
     * is checked explicitly below.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        // A null location leaves the camera where it is and the controls disabled.
        LatLng latLng = getCurrentLocation(getApplicationContext());
        if (latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                // The my-location layer is turned on only when both fine and coarse permissions
                // are granted, and is turned off otherwise.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    googleMap.setMyLocationEnabled(false);
                }
            }
        }
    }
}
