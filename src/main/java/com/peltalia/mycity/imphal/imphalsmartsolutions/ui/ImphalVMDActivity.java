/*
 * Shows status devices on a map: one signed service request loads the devices, and each one
 * becomes a marker coloured by whether it is on. Tapping a marker opens a bottom sheet with its
 * details, and an info icon opens a legend with the online and offline tallies. onCreate sets up
 * the views and asks for the map; onMapReady then stores the map, centres it on the current
 * location, creates the signer and sends the request. The response callback rebuilds mFeatures and
 * the markers, and tags each marker with its Feature so onMarkerClick can read it back. The two
 * counters are written by the response loop and read by the legend popup.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.R;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.ImphalCitizenRepository;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.vmd.Feature;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.vmd.Properties;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.vmd.Vmd;
import com.peltalia.mycity.imphal.imphalsmartsolutions.utisl.RequestSigner;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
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
public class ImphalVMDActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Stays null until onMapReady runs, and every map call in this class happens in or after that
     * callback.
     */
    protected GoogleMap googleMap;
    protected MapWrapperLayout mMapRL;
    /**
     * Created in onCreate and then cleared and refilled on each successful, non-empty response, so
     * markers tagged from it always refer to the latest list.
     */
    private ArrayList<Feature> mFeatures;
    protected GoogleMapUtils mapUtils;
    /**
     * Assigned only in onMapReady, just before the request that needs it.
     */
    RequestSigner requestSigner;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    private ImageView mInfoIcon;
    /**
     * onlineCount and offlineCount are raised only for features that actually get a marker, and
     * they are read when the legend popup is opened.
     */
    int onlineCount = 0;
    int offlineCount = 0;


    /**
     * Fills five text views from one feature's properties; any exception, such as null properties
     * or a null field wrapper, is logged and no sheet is shown.
     */
    private void showBottomSheet(Properties properties) {
        try {
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.map_info_window_vmd, null);
            TextView modValueTV = sheetView.findViewById(R.id.mod_value);
            TextView jnValueTV = sheetView.findViewById(R.id.jn_value);
            TextView hsValueTV = sheetView.findViewById(R.id.hs_value);
            TextView ftValueTV = sheetView.findViewById(R.id.ft_value);
            TextView tsValueTV = sheetView.findViewById(R.id.ts_value);

            // Prefixing with the empty string turns whatever getVal returns into text, so a null
            // value is displayed as "null".
            modValueTV.setText("" + properties.getVmdLocation().getVal());
            jnValueTV.setText("" + properties.getVmdName().getVal());
            hsValueTV.setText("" + properties.getVmdStatus().getVal());
            ftValueTV.setText("" + properties.getVmdId().getVal());
            tsValueTV.setText("" + properties.getLastUpdated().getVal());
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Uses requestSigner and googleMap, which are both set in onMapReady before this is called. When
     * offline, only a toast is shown and no request is made. The request body is
     * {"discoveryType":"","flag":ENABLE_HASH,"data":{}}.
     */
    public void callRFIDResponse() {
        if (Utilities.isOnline(this)) {
            // This dialog is dismissed in both onFailure and onResponse, whichever one Retrofit
            // calls.
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

            try {
                JSONObject dataObject = new JSONObject();
                dataObject.put("discoveryType", "");
                dataObject.put("flag", BuildConfig.ENABLE_HASH);
                dataObject.put("data", new JSONObject());
                // The two signature headers are computed from dataObject, and the body is then
                // parsed from that same object, so both reflect the same fields; if a key is
                // absent from the map, that header value is null.
                HashMap<String, String> headerMap = requestSigner.addSignature(dataObject);
                // Gson reparses the org.json text into a JsonElement, which is the body type that
                // getVMD accepts.
                JsonElement element = (new Gson()).fromJson((dataObject).toString(), JsonElement.class);
                // enqueue sends the request asynchronously, and on Android Retrofit delivers the
                // callback on the main thread, so the UI can be touched inside it.
                new ImphalCitizenRepository().getImphalCitizenService(this, "https://dashboard.example/").getVMD("city.example",
                        element, headerMap.get("X-QNT-REQINIT"), headerMap.get("X-QNT-SIGNATURE")).enqueue(new retrofit2.Callback<Vmd>() {
                    @Override
                    public void onFailure(Call<Vmd> call, Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(ImphalVMDActivity.this, getString(R.string.some_thing_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<Vmd> call, Response<Vmd> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // A missing or empty feature list leaves both the existing markers and
                            // mFeatures untouched.
                            if (response.body() != null && response.body().getFeatures() != null && response.body().getFeatures().size() > 0) {
                                // Clearing both before adding keeps a repeated response from
                                // duplicating markers or list entries.
                                mFeatures.clear();
                                googleMap.clear();
                                mFeatures.addAll(response.body().getFeatures());
                                for (int i = 0; i < mFeatures.size(); i++) {
                                    Feature feature = mFeatures.get(i);
                                    // Features with fewer than two coordinates are skipped
                                    // entirely.
                                    if (feature != null && feature.getGeometry() != null && feature.getGeometry().getCoordinates() != null && feature.getGeometry().getCoordinates().size() > 1) {
                                        // Coordinates come as [longitude, latitude]
                                        double lats = feature.getGeometry().getCoordinates().get(1);
                                        // For coordinates [93.94, 24.81], lats becomes 24.81 and
                                        // longs becomes 93.94.
                                        double longs = feature.getGeometry().getCoordinates().get(0);
                                        if (feature.getProperties() != null) {
                                            // A feature without a status wrapper gets no marker
                                            // and is not counted in either tally.
                                            if (feature.getProperties().getVmdStatus() != null) {
                                                BitmapDescriptor icon;
                                                // The match ignores case, so "on" and "ON" both
                                                // count as online; any other value, including "Off"
                                                // or an empty string, counts as offline.
                                                if (feature.getProperties().getVmdStatus().getVal().equalsIgnoreCase("On")) {
                                                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.vmd_orange);
                                                    onlineCount++;
                                                } else {
                                                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.vmd_red);
                                                    offlineCount++;
                                                }
                                                LatLng latLng = new LatLng(lats, longs);
                                                // The title and snippet are what the map's default
                                                // info window shows for this marker.
                                                MarkerOptions markerOptions = new MarkerOptions()
                                                        .position(latLng)
                                                        .title(getString(R.string.name) +": " + feature.getProperties().getVmdName().getVal())
                                                        .snippet(getString(R.string.location)+": " + feature.getProperties().getVmdLocation().getVal())
                                                        .icon(icon);

                                                Marker marker1 = googleMap.addMarker(markerOptions);
                                                // The tag is the only link from a marker back to its
                                                // data, and onMarkerClick depends on it.
                                                marker1.setTag(feature);
                                                // The camera moves once per marker, so it ends up
                                                // centred on the last valid feature at zoom level
                                                // 10.
                                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // ServiceHelper turns the raw error text into a message; if reading or
                            // parsing fails, a generic message is shown instead, and a null error
                            // body shows nothing.
                            if (response.errorBody() != null) {
                                try {
                                    Utilities.showToast(ImphalVMDActivity.this, ServiceHelper.handleServiceError(response.errorBody().string()));
                                } catch (Exception e) {
                                    Utilities.showToast(ImphalVMDActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, no progress dialog is shown and the request is never built.
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout has to provide the map, mapRL, info and title_tv ids that are looked up
        // below.
        setContentView(R.layout.activity_imphal_aqi);
        // The notification button is requested only when a user is logged in; otherwise false is
        // passed.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromatcs");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapRL = findViewById(R.id.mapRL);
        mFeatures = new ArrayList<>();
        // getMapAsync returns immediately, and onMapReady runs later, which is why nothing below
        // touches googleMap.
        mapFragment.getMapAsync(this);
        mapUtils = new GoogleMapUtils();
        mInfoIcon = findViewById(R.id.info);
        mTitleTV = findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10f);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            // toUpperCase with no argument uses the device's default locale.
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }
        // The counts are read at the moment of the tap, so the legend reflects whatever responses
        // have been handled by then.
        mInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) ImphalVMDActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.vmd_legends_layout, null);
                PopupWindow popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setOutsideTouchable(true);
                popWindow.setFocusable(true);
                // Closes the popup window when touch outside of it - when looses focus

                TextView legend1TV = layout.findViewById(R.id.legend1TVID);
                TextView legend2TV = layout.findViewById(R.id.legend2TVID);
                legend1TV.setText("Online " + onlineCount);
                legend2TV.setText("Offline " + offlineCount);
                // showAsDropDown offsets from the anchor's bottom-left corner, and getHeight here
                // returns the WRAP_CONTENT constant (-2); for example, a 48 px icon gives -(int)72
                // + (-2) = -74, which lifts the popup 74 px.
                popWindow.showAsDropDown(mInfoIcon, 0, -(int) (1.5 * mInfoIcon.getHeight()) + popWindow.getHeight());

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The order matters: googleMap must be set before initializeMapViews, and requestSigner
        // before callRFIDResponse, because both calls use them.
        googleMap = map;
        // Both controls start off; zoomCurrentLocation turns zoom controls back on only when a
        // current location is found.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        initializeMapViews();
        requestSigner = new RequestSigner();
        googleMap.setOnMarkerClickListener(this);
        callRFIDResponse();
    }

    /**
     * This is an overridable hook, and here it only centres the map on the current location.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The sheet opens only if the marker's info window is not already showing.
        if (!marker.isInfoWindowShown()) {
            // instanceof is also false for a null tag, so untagged markers are ignored.
            if (marker.getTag() instanceof Feature) {
                Feature feature = (Feature) marker.getTag();
                if (feature != null) {
                    showBottomSheet(feature.getProperties());
                }
            }
        }
        // Returning false lets the map carry out its default tap behaviour as well, which centres
        // on the marker and opens its info window.
        return false;
    }

    /**
     * The lint warning is suppressed because setMyLocationEnabled needs location permission, which
     * is checked explicitly below.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        // If getCurrentLocation returns null, the camera and map settings are left unchanged.
        LatLng latLng = getCurrentLocation(getApplicationContext());
        if (latLng != null) {
            // This moves the camera without changing the zoom level.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                // The my-location layer is enabled only when both fine and coarse location
                // permissions are granted.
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
