/*
 * Shows CCTV camera features from a signed POST request as map markers, green for an "Online"
 * status and red otherwise, with a detail sheet on tap and a legend of counts. onCreate sets up
 * the views and requests the map. onMapReady stores the map, builds the RequestSigner and then
 * calls callRFIDResponse, which relies on both. The response handler refills mFeatures, places a
 * marker per usable feature with the feature as its tag, and bumps onlineCount or offlineCount.
 * onMarkerClick passes the tag's properties to showBottomSheet, and the info icon's popup prints
 * the counters.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv.Cctv;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv.Feature;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.cctv.Properties;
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
 * Displays CCTV cameras in google maps
 */
public class ImphalCCTVActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener{
    protected GoogleMap googleMap;
    protected MapWrapperLayout mMapRL;
    protected GoogleMapUtils mapUtils;
    /**
     * Counters raised once per drawn marker according to its status, and read by the legend popup
     * when it opens.
     */
    int onlineCount = 0, offlineCount = 0;
    /**
     * The latest non-empty list of camera features; it is created in onCreate, before any response
     * can arrive.
     */
    private ArrayList<Feature> mFeatures;
    private ImageView mInfoIcon;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Set in onMapReady just before the request that signs with it.
     */
    RequestSigner requestSigner;

    /**
     * Shows one camera's name, status, channel IP and last update time in a bottom sheet. Values
     * are plain fields joined with "", so a missing one appears as "null". Any exception while
     * building the sheet is logged, and no sheet is shown.
     */
    private void showBottomSheet(Properties data) {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.map_info_window_cctv, null);
            TextView mNameVal = sheetView.findViewById(R.id.name_value);
            TextView mStatusVal = sheetView.findViewById(R.id.status_value);
            TextView mCaipVal = sheetView.findViewById(R.id.caip_value);
            TextView mTsVal = sheetView.findViewById(R.id.ts_value);
            mNameVal.setText(""+data.getName());
            mStatusVal.setText(""+data.getStatus());
            mCaipVal.setText(""+data.getChannelip());
            mTsVal.setText(""+data.getLastUpdated());

            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }catch (Exception e){
            Logger.logException(e);
        }
    }

    /**
     * Fetches camera features and redraws the markers. An offline device gets a toast and no
     * request is sent; otherwise the progress dialog shown here is dismissed in both onResponse
     * and onFailure.
     */
    public void callRFIDResponse(){
        if(Utilities.isOnline(this)){
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            try{
                // The signed body has an empty discoveryType, the build's hash flag and an empty
                // data object. Gson turns the signed org.json text into the JsonElement that the
                // service method accepts.
                JSONObject ReqBody = new JSONObject();
                ReqBody.put("discoveryType", "");
                ReqBody.put("flag", BuildConfig.ENABLE_HASH);
                JSONObject data = new JSONObject();
                ReqBody.put("data", data);
                // Two values from the returned header map are sent with the call alongside the
                // body.
                HashMap<String, String> signature = requestSigner.addSignature(ReqBody);
                JsonElement jsonElement = new Gson().fromJson(ReqBody.toString(), JsonElement.class);
                retrofit2.Call<Cctv> citizenServiceCCTV = new ImphalCitizenRepository().getImphalCitizenService(this, "https://dashboard.example/").getCCTV("city.example", jsonElement, signature.get("X-QNT-REQINIT"), signature.get("X-QNT-SIGNATURE"));
                citizenServiceCCTV.enqueue(new retrofit2.Callback<Cctv>() {
                    @Override
                    public void onResponse(retrofit2.Call<Cctv> call, Response<Cctv> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // Markers are cleared and redrawn only for a non-empty feature list;
                            // an empty or missing list keeps the previous map.
                            if (response.body() != null && response.body().getFeatures() != null && response.body().getFeatures().size() > 0 ) {
                                mFeatures.clear();
                                googleMap.clear();
                                mFeatures.addAll(response.body().getFeatures());
                                for(int i=0; i<mFeatures.size(); i++){
                                    Feature feature = mFeatures.get(i);
                                    // Index 0 is read as longitude and index 1 as latitude, so a
                                    // feature with fewer than two coordinates is skipped. For
                                    // example, [93.93, 24.80] places the marker at latitude 24.80,
                                    // longitude 93.93.
                                    if(feature!=null && feature.getGeometry()!=null && feature.getGeometry().getCoordinates()!=null && feature.getGeometry().getCoordinates().size()>1) {
                                        double latitude = feature.getGeometry().getCoordinates().get(1);
                                        double longitude = feature.getGeometry().getCoordinates().get(0);
                                        // Only features with properties and a non-null status get
                                        // a marker and are counted. Name and channel IP may be
                                        // null, and then read "null" in the title and snippet.
                                        if(feature.getProperties() != null && feature.getProperties().getStatus()!= null) {
                                            String status = feature.getProperties().getStatus();
                                            BitmapDescriptor icon = null;
                                            // The check ignores case, so "ONLINE" also counts as
                                            // online; any other status, including an empty one,
                                            // gets the red icon and the offline count.
                                            if (status.equalsIgnoreCase("Online")) {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.green_camera);
                                                onlineCount++;
                                            } else {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.red_camera);
                                                offlineCount++;
                                            }
                                            LatLng position = new LatLng(latitude, longitude);
                                            MarkerOptions marker = new MarkerOptions().
                                                    position(position).
                                                    title(getString(R.string.name) + ": " + feature.getProperties().getName()).
                                                    snippet(getString(R.string.channel_ip) + ": " + feature.getProperties().getChannelip()).
                                                    icon(icon);
                                            // Tagging the marker with its feature is what lets
                                            // onMarkerClick open the right sheet.
                                            googleMap.addMarker(marker).setTag(feature);
                                            // Repeated for each marker, which leaves the view on
                                            // the last drawn camera at zoom 10.
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
                                        }
                                    }
                                }
                            }

                        } else {
                            // ServiceHelper turns the error body text into a message. If reading
                            // or parsing throws, the generic message is shown; with no error body,
                            // nothing is shown.
                            if (response.errorBody() != null) {
                                try {
                                    String errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                                    Utilities.showToast(ImphalCCTVActivity.this, errorMessage);
                                } catch (Exception e) {
                                    Utilities.showToast(ImphalCCTVActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<Cctv> call, Throwable t) {
                        // Also reached when the response cannot be converted; the existing markers
                        // stay.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(ImphalCCTVActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                });
            }catch (Exception e){
                // A failure while building or signing the body means no request is sent.
                e.printStackTrace();
            }

        }else{
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }
    }

    protected void initializeMapViews() {
        zoomCurrentLocation();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the map fragment and the mapRL, info and title_tv views.
        setContentView(R.layout.activity_imphal_aqi);
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true,"fromatcs");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapRL = findViewById(R.id.mapRL);
        mFeatures = new ArrayList<>();
        // googleMap stays null until onMapReady, which is where loading begins.
        mapFragment.getMapAsync(this);
        mapUtils = new GoogleMapUtils();
        mInfoIcon = findViewById(R.id.info);
        mTitleTV = findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        if(getIntent() != null && getIntent().hasExtra("title")){
            // When the title extra is present, it is shown in upper case.
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }

        mInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The legend is built anew on each tap, so the counts it shows are current.
                View layout = inflater.inflate(R.layout.cctv_legends_layout, null);
                PopupWindow popupWindow = new PopupWindow(
                        layout,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Closes the popup window when touch outside of it - when looses focus
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                TextView legend1TV = layout.findViewById(R.id.legend1TVID);
                TextView legend2TV = layout.findViewById(R.id.legend2TVID);
                legend1TV.setText("Online "+ onlineCount);
                legend2TV.setText("Offline "+ offlineCount);
                // The popup's getHeight returns the WRAP_CONTENT value (-2) from the constructor.
                // With a 40-pixel icon the offset is -60 - 2 = -62, which lifts the popup onto the
                // icon.
                popupWindow.showAsDropDown(mInfoIcon, 0, -(int)((1.5f)*mInfoIcon.getHeight())+popupWindow.getHeight());
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Controls start off; zoomCurrentLocation re-enables zoom controls only when a location is
        // found.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        initializeMapViews();
        requestSigner = new RequestSigner();
        googleMap.setOnMarkerClickListener(this);
        // Runs last because it needs both requestSigner and the stored map.
        callRFIDResponse();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false so the default marker handling still runs: the camera centres on the
        // marker and its info window with title and snippet opens. The sheet opens only if that
        // window was not already showing.
        if (!marker.isInfoWindowShown() && marker.getTag() instanceof Feature) {
            Feature feature= (Feature) marker.getTag();
            if(feature!=null) {
                showBottomSheet(feature.getProperties());
            }
        }
        return false;
    }


    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        // A null location from the base class leaves the map as onMapReady configured it.
        LatLng mCurrentLocation = getCurrentLocation(getApplicationContext());
        if (mCurrentLocation != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLocation));
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                // The my-location layer needs both fine and coarse permission granted; checking
                // this here is why the lint warning is suppressed.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    googleMap.setMyLocationEnabled(false);
                }
            }
        }
    }

}
