/*
 * Shows monitored devices on a Google map, one marker per device from a signed remote request,
 * coloured by the device's reported status. Tapping a marker opens a bottom sheet with that
 * device's details. onCreate sets up the views and asks for the map asynchronously. onMapReady
 * then stores the map, centres on the current location, creates the RequestSigner and starts the
 * request, so a map always exists before markers are drawn. The response callback refills mEcbs,
 * adds markers tagged with their Ecb, and raises the three status counters that the info-icon
 * legend popup reads.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb.Ecb;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb.Properties;
import com.peltalia.mycity.imphal.imphalsmartsolutions.utisl.RequestSigner;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as both the map-ready and marker-click listener, so after onCreate the work
 * starts in onMapReady and onMarkerClick.
 */
public class ImphalECBActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {


    protected GoogleMapUtils mapUtils;
    protected MapWrapperLayout mMapRL;
    /**
     * Null until onMapReady runs; the response callback and zoomCurrentLocation both call methods
     * on it.
     */
    protected GoogleMap googleMap;

    /**
     * Each counter goes up once for every marker drawn with the matching icon. The legend popup
     * reads them when it opens.
     */
    int onlineCount = 0;
    int offlineCount = 0;
    int callConnectedCount = 0;
    RequestSigner requestSigner;

    /**
     * Created in onCreate, and emptied and refilled only when a successful response carries at
     * least one item.
     */
    private ArrayList<Ecb> mEcbs;
    private ImageView mInfoIcon;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;


    /**
     * Reads four property values into the sheet's text views. If a property object is missing, the
     * exception is logged and no sheet is shown.
     */
    private void showBottomSheet(Properties properties) {
        try {
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View bottomView = getLayoutInflater().inflate(R.layout.map_info_window_ecb, null);

            TextView nameTv = (TextView) bottomView.findViewById(R.id.name_value);
            TextView statusTv = (TextView) bottomView.findViewById(R.id.status_value);
            TextView caipTv = (TextView) bottomView.findViewById(R.id.caip_value);
            TextView tsTv = (TextView) bottomView.findViewById(R.id.ts_value);
            // Appending an empty string turns each value into text, so a null value is shown as
            // the word null.
            nameTv.setText(properties.getDeviceId().getVal() + "");
            statusTv.setText(properties.getStatus().getVal() + "");
            caipTv.setText(properties.getLocation().getVal() + "");
            tsTv.setText(properties.getLastUpdated().getVal() + "");

            mBottomSheetDialog.setContentView(bottomView);
            mBottomSheetDialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Does nothing but show a toast when offline. Otherwise it shows a progress dialog, builds and
     * signs the JSON body, and enqueues the call. Both callbacks dismiss the dialog.
     */
    public void callRFIDResponse() {
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            try {
                JSONObject mainObj = new JSONObject();
                mainObj.put("discoveryType", "");
                mainObj.put("flag", BuildConfig.ENABLE_HASH);
                mainObj.put("data", new JSONObject());
                // Gets the two header values from the finished mainObj. The same object is
                // serialized as the body below, so signing happens only after all three keys are
                // set.
                HashMap<String, String> headerValues = requestSigner.addSignature(mainObj);

                Gson gson = new Gson();
                // Converts the org.json object to a Gson JsonElement by round-tripping through its
                // string form, because the service method takes a JsonElement.
                JsonElement mJsonObject = gson.fromJson(mainObj.toString(),
                        JsonElement.class);

                ImphalCitizenRepository citizenRepository = new ImphalCitizenRepository();

                // Headers are looked up by name from the signer's map; a missing key gives null.
                Call<List<Ecb>> call = citizenRepository.getImphalCitizenService(this,
                        "https://dashboard.example/")
                        .getECB("tenant.example", mJsonObject,
                                headerValues.get("X-QNT-REQINIT"), headerValues.get("X-QNT-SIGNATURE"));

                call.enqueue(new Callback<List<Ecb>>() {
                    @Override
                    public void onResponse(Call<List<Ecb>> call, Response<List<Ecb>> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // A null or empty body leaves the current list and markers unchanged.
                            if (response.body() != null && response.body().size() > 0) {
                                // Clears both list and map before adding, so markers from an
                                // earlier response are not drawn twice.
                                mEcbs.clear();
                                googleMap.clear();
                                mEcbs.addAll(response.body());

                                for (int i = 0; i < mEcbs.size(); i++) {
                                    Ecb ecb = mEcbs.get(i);
                                    // Items are skipped and not counted when they lack geometry or
                                    // have fewer than two coordinates. Index 1 is read as latitude
                                    // and index 0 as longitude, so [93.9, 24.8] places the marker
                                    // at latitude 24.8, longitude 93.9.
                                    if (ecb != null && ecb.getGeometry() != null &&
                                            ecb.getGeometry().getCoordinates() != null &&
                                            ecb.getGeometry().getCoordinates().size() > 1) {
                                        double latitude = ecb.getGeometry().getCoordinates().get(1);
                                        double longitude = ecb.getGeometry().getCoordinates().get(0);
                                        // Without a status the item gets no marker and touches no
                                        // counter.
                                        if (ecb.getProperties() != null && ecb.getProperties().getStatus() != null) {
                                            BitmapDescriptor icon;
                                            // Matching ignores case, so ACTIVE counts as online.
                                            // Any other value, such as busy or a null val, falls
                                            // to the call-connected icon.
                                            if ("Active".equalsIgnoreCase(ecb.getProperties().getStatus().getVal())) {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.ecb_green);
                                                onlineCount++;
                                            } else if ("Inactive".equalsIgnoreCase(ecb.getProperties().getStatus().getVal())) {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.ecb_red);
                                                offlineCount++;
                                            } else {
                                                icon = BitmapDescriptorFactory.fromResource(R.mipmap.call_connected);
                                                callConnectedCount++;
                                            }

                                            LatLng latLng = new LatLng(latitude, longitude);
                                            MarkerOptions markerOptions = new MarkerOptions()
                                                    .position(latLng)
                                                    .title(getString(R.string.location) + ": " + ecb.getProperties().getLocation().getVal())
                                                    .snippet(getString(R.string.device_id) + ": " + ecb.getProperties().getDeviceId().getVal())
                                                    .icon(icon);
                                            // Stores the Ecb as the marker tag so onMarkerClick
                                            // can recover its properties.
                                            googleMap.addMarker(markerOptions).setTag(ecb);
                                            // Moves the camera to every drawn marker at zoom 10,
                                            // so the view ends on the last one drawn.
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                                        }
                                    }
                                }
                            }
                        } else {
                            // The error body text goes to ServiceHelper for the message. If
                            // reading it throws, a generic message is shown instead. No toast
                            // appears when there is no error body.
                            if (response.errorBody() != null) {
                                try {
                                    Utilities.showToast(ImphalECBActivity.this,
                                            ServiceHelper.handleServiceError(response.errorBody().string()));

                                } catch (Exception e) {
                                    Utilities.showToast(ImphalECBActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Ecb>> call, Throwable t) {
                        // A transport failure gives only the generic toast; existing markers stay.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(ImphalECBActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Initializes all the required mapViews
     */
    protected void initializeMapViews() {
        // Show current location
        zoomCurrentLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imphal_aqi);
        // The notification icon is enabled only for a logged-in user and only when the build flag
        // allows it.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromatcs");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mMapRL = (MapWrapperLayout) findViewById(R.id.mapRL);
        mEcbs = new ArrayList<>();
        // Registers this activity with getMapAsync so onMapReady is called once the map is ready;
        // nothing is requested before then.
        mapFragment.getMapAsync(this);
        mapUtils = new GoogleMapUtils();
        mInfoIcon = findViewById(R.id.info);
        mTitleTV = findViewById(R.id.title_tv);
        // Sets the custom view's letter spacing for the title text.
        mTitleTV.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }

        mInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) ImphalECBActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.ecb_legends_layout, null);

                // Focusable and outside-touchable so the popup takes focus and receives touches
                // outside its bounds.
                final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                TextView legend1Tv = popupView.findViewById(R.id.legend1TVID);
                TextView legend2Tv = popupView.findViewById(R.id.legend2TVID);
                TextView legend3Tv = popupView.findViewById(R.id.legend3TVID);

                // Counts are read at click time, so they are zero until a response has drawn
                // markers.
                legend1Tv.setText("Online " + onlineCount);
                legend2Tv.setText("Offline " + offlineCount);
                legend3Tv.setText("Call Connected " + callConnectedCount);
                // getHeight returns the WRAP_CONTENT value given to the constructor, which is -2.
                // With a 48 px icon the y offset is -72 + -2 = -74, lifting the popup over the
                // icon.
                popupWindow.showAsDropDown(mInfoIcon, 0, -(int) (mInfoIcon.getHeight() * 1.5f) + popupWindow.getHeight());
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Zoom controls start off; zoomCurrentLocation turns them back on only when a current
        // location is found.
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        initializeMapViews();

        // requestSigner is created here, before callRFIDResponse dereferences it. The callback also
        // draws on googleMap, so the request has to start from onMapReady.
        requestSigner = new RequestSigner();
        //setListeners
        googleMap.setOnMarkerClickListener(this);
        //setting data
        callRFIDResponse();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the sheet only when the marker's info window is not already showing. Returning
        // false keeps the map's default click handling, which centres the marker and shows its
        // title and snippet.
        if (!marker.isInfoWindowShown()) {
            Object objectValue = marker.getTag();
            if (objectValue instanceof Ecb) {
                Ecb data = (Ecb) objectValue;
                if (data != null) {
                    showBottomSheet(data.getProperties());
                }
            }
        }
        return false;
    }

    /**
     * Zooms to current location
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        // With no location the camera stays put, and zoom controls, toolbar and the my-location
        // layer stay as they were.
        LatLng latLng = getCurrentLocation(getApplicationContext());
        if (latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                // The my-location layer is enabled only when both fine and coarse location are
                // granted. Because this check is made inline, the lint warning on the method is
                // suppressed.
                boolean enable = ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                googleMap.setMyLocationEnabled(enable);
            }
        }
    }

}
