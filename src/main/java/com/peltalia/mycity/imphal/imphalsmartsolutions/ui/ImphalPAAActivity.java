/*
 * Shows the public address units on a map once the map fragment is ready. onCreate sets up the
 * toolbar, the title and the legend icon, then asks for the map. onMapReady stores the map,
 * creates the signer and only then calls callRFIDResponse, which builds and signs the request body
 * and enqueues getPAA. The answer goes to showUnits, which redraws the markers and rebuilds the
 * online and offline counts that the legend popup reads. Each marker carries its Ecb, so
 * onMarkerClick can open the bottom sheet.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.R;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.ImphalCitizenRepository;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.DataValue;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb.Ecb;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.ecb.Properties;
import com.peltalia.mycity.imphal.imphalsmartsolutions.utisl.RequestSigner;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Public address (announcement) units on the map, built like the other city device maps: a
 * signed request once the map is ready, one marker per unit coloured by status (Active online,
 * anything else offline), a bottom sheet per marker and a legend with the counts.
 */
public class ImphalPAAActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Null until onMapReady. Every method that draws markers or moves the camera assumes it is
     * set.
     */
    protected GoogleMap googleMap;
    private ImageView mInfoIcon;
    /**
     * Created in onMapReady, so callRFIDResponse must not run before the map is ready.
     */
    private RequestSigner requestSigner;
    /**
     * Rebuilt by showUnits and read by the legend. Both stay 0 until a non-empty answer arrives.
     */
    int onlineCount = 0;
    int offlineCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the air-quality map layout, which supplies the map fragment, title and info icon
        // ids used below.
        setContentView(R.layout.activity_imphal_aqi);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "frompaa");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        PeltaliaLetterSpacingSpanTextView mTitleTV = findViewById(R.id.title_tv);
        mTitleTV.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }
        mInfoIcon = findViewById(R.id.info);
        mInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated on every tap, so the legend shows the counts as they stand at that
                // moment.
                View popupView = getLayoutInflater().inflate(R.layout.vmd_legends_layout, null);
                PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                ((TextView) popupView.findViewById(R.id.legend1TVID)).setText("Online " + onlineCount);
                ((TextView) popupView.findViewById(R.id.legend2TVID)).setText("Offline " + offlineCount);
                // Raises the popup by one and a half icon heights before the popup's height value
                // is added; for example, a 40 px icon gives -60.
                popupWindow.showAsDropDown(mInfoIcon, 0, -(int) (mInfoIcon.getHeight() * 1.5f) + popupWindow.getHeight());
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Zoom controls are switched off first. zoomCurrentLocation switches them back on only
        // when a current location is known.
        googleMap = map;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        zoomCurrentLocation();
        requestSigner = new RequestSigner();
        googleMap.setOnMarkerClickListener(this);
        callRFIDResponse();
    }

    /**
     * Requests the units and redraws the markers. Offline, only a toast is shown.
     */
    public void callRFIDResponse() {
        if (!Utilities.isOnline(this)) {
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
            return;
        }
        // Each exit path below dismisses this dialog: onResponse, onFailure and the catch.
        ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
        try {
            JSONObject body = new JSONObject();
            body.put("discoveryType", "");
            body.put("flag", BuildConfig.ENABLE_HASH);
            body.put("data", new JSONObject());
            // Signed over the finished body; the body sent is parsed from the same text.
            HashMap<String, String> headers = requestSigner.addSignature(body);
            JsonElement element = new Gson().fromJson(body.toString(), JsonElement.class);
            // A new repository and service are built for every request. The tenant literal fills
            // {tenantId}, and enqueue runs the call in the background while Retrofit delivers the
            // callbacks on the main thread, where the map can be touched.
            new ImphalCitizenRepository().getImphalCitizenService(this, "https://dashboard.example/")
                    .getPAA("city.example", element, headers.get("X-QNT-REQINIT"), headers.get("X-QNT-SIGNATURE"))
                    .enqueue(new Callback<List<Ecb>>() {
                        @Override
                        public void onResponse(Call<List<Ecb>> call, Response<List<Ecb>> response) {
                            ProgressDialogUtils.dismissDialog();
                            if (response.isSuccessful()) {
                                // A null or empty list is ignored, so markers and counts from an
                                // earlier answer remain.
                                if (response.body() != null && !response.body().isEmpty()) {
                                    showUnits(response.body());
                                }
                            } else if (response.errorBody() != null) {
                                // The error text goes through ServiceHelper, and a generic message
                                // appears if reading the body throws. A failed response with no
                                // error body shows nothing.
                                try {
                                    Utilities.showToast(ImphalPAAActivity.this, ServiceHelper.handleServiceError(response.errorBody().string()));
                                } catch (Exception e) {
                                    Utilities.showToast(ImphalPAAActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }

                        // Network errors and answers Gson cannot convert to a list both end here.
                        @Override
                        public void onFailure(Call<List<Ecb>> call, Throwable t) {
                            ProgressDialogUtils.dismissDialog();
                            Utilities.showToast(ImphalPAAActivity.this, getString(R.string.some_thing_went_wrong));
                        }
                    });
        } catch (Exception e) {
            // Errors while building or signing the body are only logged; the user sees no message.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }
    }

    /**
     * One marker per unit that has coordinates ([longitude, latitude]) and a status; the counts
     * start again with each answer.
     */
    private void showUnits(List<Ecb> units) {
        // Clearing first means units missing from this answer disappear from the map.
        googleMap.clear();
        onlineCount = 0;
        offlineCount = 0;
        for (Ecb unit : units) {
            // Skipped units go into neither count, so online plus offline can be less than the
            // list size.
            if (unit == null || unit.getGeometry() == null || unit.getGeometry().getCoordinates() == null
                    || unit.getGeometry().getCoordinates().size() < 2 || unit.getProperties() == null
                    || unit.getProperties().getStatus() == null) {
                continue;
            }
            BitmapDescriptor icon;
            // The check ignores case, so ACTIVE or active also count as online. A null val makes
            // equalsIgnoreCase return false, so that unit counts as offline, as do Inactive and
            // any other status.
            if ("Active".equalsIgnoreCase(unit.getProperties().getStatus().getVal())) {
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.paa_green);
                onlineCount++;
            } else {
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.paa_red);
                offlineCount++;
            }
            // Coordinates are [longitude, latitude], so [10.5, 20.25] becomes LatLng(20.25, 10.5).
            LatLng latLng = new LatLng(unit.getGeometry().getCoordinates().get(1), unit.getGeometry().getCoordinates().get(0));
            Properties properties = unit.getProperties();
            // The title and snippet appear in the default info window, and a missing location or
            // id wrapper reads as "-".
            MarkerOptions options = new MarkerOptions().position(latLng)
                    .title(getString(R.string.location) + ": " + (properties.getLocation() != null ? properties.getLocation().getVal() : "-"))
                    .snippet(getString(R.string.device_id) + ": " + (properties.getDeviceId() != null ? properties.getDeviceId().getVal() : "-"))
                    .icon(icon);
            // The tag carries the unit, so onMarkerClick can show its details without a lookup.
            googleMap.addMarker(options).setTag(unit);
            // The camera moves for each drawn unit, so the view ends centred on the last one at
            // zoom 10, replacing the current-location view.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers tagged with an Ecb open the sheet, and not while their info window is
        // already open.
        if (!marker.isInfoWindowShown() && marker.getTag() instanceof Ecb) {
            showBottomSheet(((Ecb) marker.getTag()).getProperties());
        }
        // Returning false keeps the map's default handling, so the camera centres on the marker
        // and the info window opens along with the sheet.
        return false;
    }

    private void showBottomSheet(Properties properties) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.map_info_window_ecb, null);
        ((TextView) sheetView.findViewById(R.id.name_value)).setText(valueOf(properties.getDeviceId()));
        ((TextView) sheetView.findViewById(R.id.status_value)).setText(valueOf(properties.getStatus()));
        ((TextView) sheetView.findViewById(R.id.caip_value)).setText(valueOf(properties.getLocation()));
        ((TextView) sheetView.findViewById(R.id.ts_value)).setText(valueOf(properties.getLastUpdated()));
        dialog.setContentView(sheetView);
        dialog.show();
    }

    /**
     * Guards both levels: a missing DataValue and a DataValue without val both give "-".
     */
    private static String valueOf(DataValue value) {
        return value != null && value.getVal() != null ? value.getVal() : "-";
    }

    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        LatLng latLng = getCurrentLocation(getApplicationContext());
        // When getCurrentLocation gives null, the camera, the controls and the location layer stay
        // as they were.
        if (latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            // The location layer turns on only when both fine and coarse location permission are
            // granted; otherwise it is switched off.
            googleMap.setMyLocationEnabled(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }
    }
}
