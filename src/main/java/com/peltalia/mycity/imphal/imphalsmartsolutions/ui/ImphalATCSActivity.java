/*
 * Shows traffic-junction features from a signed POST request as map markers coloured by
 * connectivity, with a detail sheet on tap and an online/offline legend. onCreate inflates the
 * layout and asks for the map asynchronously. onMapReady stores the map, creates the signer and
 * only then calls callRFIDResponse, so googleMap and requestSigner are both set before a request
 * is made. The response callback fills mFeatures, draws one marker per usable feature tagged with
 * that feature, and raises onlineCount or offlineCount. onMarkerClick reads the tag back into
 * showBottomSheet, and the info icon's popup reads the two counters.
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
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.atcs.Atcs;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.atcs.Feature;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.atcs.Properties;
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
 * Displays ATCS junctions in google maps
 */
public class ImphalATCSActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener{
    protected GoogleMap googleMap;
    protected MapWrapperLayout mMapRL;
    protected GoogleMapUtils mapUtils;
    /**
     * Tallies of drawn markers by connectivity: a "Connected" value adds to onlineCount and
     * anything else adds to offlineCount. The legend popup shows them as they stand when it is
     * opened.
     */
    int onlineCount = 0, offlineCount = 0;
    /**
     * Holds the features of the latest non-empty response; it is created in onCreate, before any
     * response can arrive.
     */
    private ArrayList<Feature> mFeatures;
    private ImageView mInfoIcon;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Created in onMapReady just before the first request; callRFIDResponse uses it without a null
     * check.
     */
    RequestSigner requestSigner;

    /**
     * Fills the ATCS info layout from one feature's properties and shows it as a bottom sheet.
     * Each value goes through "" +, so a null value shows as the text "null". A missing wrapper
     * object, such as mode of operation (which the marker filter does not check), throws instead;
     * the exception is logged and no sheet appears.
     */
    private void showBottomSheet(Properties data) {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.map_info_window_atcs, null);
            TextView mModeOfOperationVal = sheetView.findViewById(R.id.mod_value);
            TextView mJunctionNameVal = sheetView.findViewById(R.id.jn_value);
            TextView mHealthStatusVal = sheetView.findViewById(R.id.hs_value);
            TextView mFaultyTimersVal = sheetView.findViewById(R.id.ft_value);
            TextView mConnectivityStatusVal = sheetView.findViewById(R.id.cs_value);
            TextView mTimeStampVal = sheetView.findViewById(R.id.ts_value);
            mModeOfOperationVal.setText(""+data.getModeOfOperation().getVal());
            mJunctionNameVal.setText(""+data.getJunctionName().getVal());
            mHealthStatusVal.setText(""+data.getHealthStatus().getVal());
            mFaultyTimersVal.setText(""+data.getFaultyTimers().getVal());
            mConnectivityStatusVal.setText(""+data.getConnectivityStatus().getVal());
            mTimeStampVal.setText(""+data.getTimeStamp().getVal());

            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }catch (Exception e){
            Logger.logException(e);
        }
    }

    /**
     * Sends the ATCS request and redraws the map from its answer. When the device is offline, only
     * a toast is shown and nothing is sent; otherwise a progress dialog is shown, and both
     * callback paths dismiss it.
     */
    public void callRFIDResponse(){
        if(Utilities.isOnline(this)){
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            try{
                // The body holds an empty discoveryType, the flag from the build config and an
                // empty data object. It is signed as an org.json object and then re-parsed with
                // Gson, because the service call takes a JsonElement.
                JSONObject ReqBody = new JSONObject();
                ReqBody.put("discoveryType", "");
                ReqBody.put("flag", BuildConfig.ENABLE_HASH);
                JSONObject data = new JSONObject();
                ReqBody.put("data", data);
                // The signer returns header values in a map, and the two entries read below are
                // passed with the call alongside the body.
                HashMap<String, String> signature = requestSigner.addSignature(ReqBody);
                JsonElement jsonElement = new Gson().fromJson(ReqBody.toString(), JsonElement.class);
                retrofit2.Call<Atcs> citizenServiceATCS = new ImphalCitizenRepository().getImphalCitizenService(this, "https://dashboard.example/").getATCS("city.example", jsonElement, signature.get("X-QNT-REQINIT"), signature.get("X-QNT-SIGNATURE"));
                citizenServiceATCS.enqueue(new retrofit2.Callback<Atcs>() {
                    @Override
                    public void onResponse(retrofit2.Call<Atcs> call, Response<Atcs> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // A missing body or an empty feature list leaves the current markers
                            // and list untouched; only a non-empty list clears and redraws them.
                            if (response.body() != null && response.body().getFeatures() != null && response.body().getFeatures().size() > 0 ) {
                                mFeatures.clear();
                                // Removing the old markers before adding new ones keeps each
                                // feature drawn once per response.
                                googleMap.clear();
                                mFeatures.addAll(response.body().getFeatures());
                                for(int i=0; i<mFeatures.size(); i++){
                                    Feature feature = mFeatures.get(i);
                                    // Coordinates are read longitude-first, GeoJSON style, so at
                                    // least two entries are needed to read index 1. For example,
                                    // [93.94, 24.81] gives latitude 24.81 and longitude 93.94.
                                    if(feature!=null && feature.getGeometry()!=null && feature.getGeometry().getCoordinates()!=null && feature.getGeometry().getCoordinates().size()>1) {
                                        double latitude = feature.getGeometry().getCoordinates().get(1);
                                        double longitude = feature.getGeometry().getCoordinates().get(0);
                                        // A feature without properties, health status, junction
                                        // name or connectivity status gets no marker and is not counted.
                                        if(feature.getProperties() != null && feature.getProperties().getHealthStatus()!= null && feature.getProperties().getJunctionName() != null && feature.getProperties().getConnectivityStatus() != null) {
                                            String connectivityStatus = feature.getProperties().getConnectivityStatus().getVal();
                                            BitmapDescriptor icon = null;
                                            // The comparison ignores case, so "connected" or
                                            // "CONNECTED" also counts as online; any other text,
                                            // including an empty one, counts as offline.
                                            if (connectivityStatus.equalsIgnoreCase("Connected")) {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.acts_green);
                                                onlineCount++;
                                            } else {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.acts_gry);
                                                offlineCount++;
                                            }
                                            LatLng position = new LatLng(latitude, longitude);
                                            MarkerOptions marker = new MarkerOptions().
                                                    position(position).
                                                    title(getString(R.string.junction_name) + ": " + feature.getProperties().getJunctionName().getVal()).
                                                    snippet(getString(R.string.connectivity_status) + ": " + feature.getProperties().getConnectivityStatus().getVal()).
                                                    icon(icon);
                                            // The feature is stored as the marker tag so
                                            // onMarkerClick can recover its properties without
                                            // searching mFeatures.
                                            googleMap.addMarker(marker).setTag(feature);
                                            // This runs for every drawn marker, so the camera ends
                                            // centred on the last one at zoom level 10, replacing
                                            // the position set by zoomCurrentLocation.
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
                                        }
                                    }
                                }
                            }

                        } else {
                            // A failed status with no error body shows nothing. When the error
                            // body cannot be read or parsed, the generic message is shown instead.
                            if (response.errorBody() != null) {
                                try {
                                    String errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                                    Utilities.showToast(ImphalATCSActivity.this, errorMessage);
                                } catch (Exception e) {
                                    Utilities.showToast(ImphalATCSActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<Atcs> call, Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        // Network or conversion failures land here; the map keeps whatever markers
                        // it already had.
                        Utilities.showToast(ImphalATCSActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                });
            }catch (Exception e){
                // Covers building the JSON, signing and setting up the call; when any of these
                // throws, the request is not sent.
                e.printStackTrace();
            }

        }else{
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Camera and control setup that needs the map to exist; it is called from onMapReady.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the map fragment and the mapRL, info and title_tv views that are
        // looked up below.
        setContentView(R.layout.activity_imphal_aqi);
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true,"fromatcs");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapRL = findViewById(R.id.mapRL);
        mFeatures = new ArrayList<>();
        // The map arrives later through onMapReady, where loading starts, so nothing here touches
        // googleMap.
        mapFragment.getMapAsync(this);
        mapUtils = new GoogleMapUtils();
        mInfoIcon = findViewById(R.id.info);
        mTitleTV = findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        if(getIntent() != null && getIntent().hasExtra("title")){
            // The optional title extra is shown in upper case; without it, the layout's own text
            // stays.
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }

        mInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The legend is inflated fresh on each tap, so it shows the counter values at that
                // moment.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.atcs_legends_layout, null);
                PopupWindow popupWindow = new PopupWindow(
                        layout,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Closes the popup window when touch outside of it - when looses focus
                popupWindow.setOutsideTouchable(true);
                // Being focusable lets the popup take touches and the back key; together with the
                // outside-touchable setting, this closes it on a tap elsewhere.
                popupWindow.setFocusable(true);
                TextView legend1TV = layout.findViewById(R.id.legend1TVID);
                TextView legend2TV = layout.findViewById(R.id.legend2TVID);
                legend1TV.setText("Online "+ onlineCount);
                legend2TV.setText("Offline "+ offlineCount);
                // getHeight here returns the WRAP_CONTENT value (-2) given at construction, not a
                // measured height. For a 40-pixel icon the y offset is therefore -60 - 2 = -62,
                // which pulls the popup up over the icon.
                popupWindow.showAsDropDown(mInfoIcon, 0, -(int)((1.5f)*mInfoIcon.getHeight())+popupWindow.getHeight());
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Zoom controls and the my-location button start off; zoomCurrentLocation turns zoom
        // controls back on only when a current location is known.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        initializeMapViews();
        requestSigner = new RequestSigner();
        googleMap.setOnMarkerClickListener(this);
        // Called last because the request signs its body with requestSigner and draws on the
        // stored map.
        callRFIDResponse();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The sheet opens only when the marker's info window is not already showing and its tag is
        // a Feature. Returning false keeps the map's default handling, so the camera also centres
        // on the marker and the info window with its title and snippet appears.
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
        // getCurrentLocation comes from the base class; a null result leaves the camera and
        // controls as onMapReady set them.
        LatLng mCurrentLocation = getCurrentLocation(getApplicationContext());
        if (mCurrentLocation != null) {
            // Moves the camera without changing zoom. This happens before the response arrives,
            // and the marker camera moves later replace it.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLocation));
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                // The my-location layer is enabled only when both fine and coarse location are
                // granted; this explicit check is why the lint warning is suppressed.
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
