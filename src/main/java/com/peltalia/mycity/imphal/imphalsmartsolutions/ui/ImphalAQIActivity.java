/*
 * Shows air-quality sensors on a map, each as a marker coloured by device status. Once the map is
 * ready, onMapReady adjusts the map controls, then sends one signed request for the
 * "Environment_Map" data. The callback draws the markers, tags each one with its Feature, and
 * tallies online, offline and faulty devices. Tapping a marker opens a bottom sheet with that
 * feature's readings. The info icon opens a popup showing the three tallies as they stand at the
 * time of the tap.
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
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.aqi.AQIResponse;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.aqi.Feature;
import com.peltalia.mycity.imphal.imphalsmartsolutions.utisl.RequestSigner;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImphalAQIActivity extends BaseActivity implements OnMapReadyCallback,GoogleMap.OnMarkerClickListener {

    /**
     * Stays null until onMapReady assigns it, and callRFIDResponse and zoomCurrentLocation both
     * dereference it, so they must run only after that callback.
     */
    protected GoogleMap googleMap;
    protected MapWrapperLayout mMapRL;
    protected GoogleMapUtils mapUtils;
    private ImageView mInfoIcon;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Holds the features of the most recent response that had at least one feature; it is created
     * in onCreate before getMapAsync, so the list exists before any callback can fill it.
     */
    private ArrayList<Feature> mAqiResponses;
    RequestSigner requestSigner;
    /**
     * Each of the three counters is increased once for every marker drawn, by its status branch,
     * and the legend popup reads them. Features that get no marker are not counted.
     */
    int onlineCount=0;
    int offlineCount=0;
    int faultyCount=0;
    /**
     * Builds a request body, signs it, and sends it asynchronously. The response is handled on the
     * Retrofit callback, which clears and redraws the map. When the device is offline, it only
     * shows a toast and sends no request.
     */
    public void callRFIDResponse() {
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            try {
                // The body carries the discovery type, the build's hash flag and an empty "data"
                // object.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("discoveryType", "Environment_Map");
                jsonObject.put("flag", BuildConfig.ENABLE_HASH);
                JSONObject responseBody = new JSONObject();
                jsonObject.put("data", responseBody);
                // The signer gets the finished JSON object, and the two header values passed to
                // getAQI below are read from the map it returns.
                HashMap<String, String> stringStringHashMap = requestSigner.addSignature(jsonObject);
                Gson gson = new Gson();
                // The org.json object is sent as its string form and parsed into a Gson
                // JsonElement, which is the type the service method takes.
                JsonElement requestObject = gson.fromJson(jsonObject.toString(), JsonElement.class);

                // Any exception from building or signing the request skips this call and ends in
                // the catch below, which only prints the stack trace.
                new ImphalCitizenRepository().getImphalCitizenService(this, "https://dashboard.example/")
                        .getAQI("city.example", requestObject, stringStringHashMap.get("X-QNT-REQINIT"), stringStringHashMap.get("X-QNT-SIGNATURE")).enqueue(new Callback<AQIResponse>() {
                    @Override
                    public void onResponse(Call<AQIResponse> call, Response<AQIResponse> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // A successful response with no features, or with a null body or null
                            // features, leaves the previous markers and list untouched.
                            if (response.body() != null && response.body().getFeatures() != null && response.body().getFeatures().size() > 0) {
                                // The list and the map are cleared together, so every remaining
                                // marker matches an entry in mAqiResponses.
                                mAqiResponses.clear();
                                        googleMap.clear();
                                        mAqiResponses.addAll(response.body().getFeatures());
                                        // Features with fewer than two coordinates, no properties
                                        // or no device status get no marker. They stay in
                                        // mAqiResponses, though.
                                        for (int i = 0; i < mAqiResponses.size(); i++) {
                                            Feature feature = mAqiResponses.get(i);
                                            if (feature != null && feature.getGeometry() != null
                                                    && feature.getGeometry().getCoordinates() != null
                                                    && feature.getGeometry().getCoordinates().size() > 1) {
                                                // The coordinates follow GeoJSON order, longitude
                                                // first. For example, [93.94, 24.81] puts the marker
                                                // at latitude 24.81 and longitude 93.94.
                                                double lat=feature.getGeometry().getCoordinates().get(1);
                                                double lng=feature.getGeometry().getCoordinates().get(0);
                                                MarkerOptions options;
                                                if (feature.getProperties() != null) {
                                                    if (feature.getProperties().getDeviceStatus() != null) {
                                                        BitmapDescriptor icon;
                                                        // The status match ignores case, so "active" or
                                                        // "ACTIVE" also give a green, online marker. Only
                                                        // "InActive" in any case gives red and offline, and
                                                        // every other value gives grey and faulty.
                                                        if (feature.getProperties().getDeviceStatus().getVal().equalsIgnoreCase("Active")) {
                                                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.green_aqi);
                                                            onlineCount++;
                                                        } else if (feature.getProperties().getDeviceStatus().getVal().equalsIgnoreCase("InActive")) {
                                                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.red_aqi);
                                                            offlineCount++;
                                                        } else {
                                                            icon = BitmapDescriptorFactory.fromResource(R.mipmap.grey_aqi);
                                                            faultyCount++;
                                                        }
                                                        LatLng latLng = new LatLng(lat, lng);
                                                        // A missing device id or label shows "-" after the
                                                        // localized prefix, so the default info window
                                                        // always has a title and a snippet.
                                                        options = new MarkerOptions().position(latLng).title(getString(R.string.device_id)+": "+(feature.getProperties().getDeviceId()!=null?feature.getProperties().getDeviceId().getVal():"-")).snippet(getString(R.string.label)+": "+(feature.getProperties().getLabel()!=null?feature.getProperties().getLabel().getVal():"-")).icon(icon);
                                                        Marker marker = googleMap.addMarker(options);
                                                        // The Feature tag is what onMarkerClick uses to find
                                                        // the data for a tapped marker.
                                                        marker.setTag(feature);
                                                        // The camera moves at zoom 10 for each marker, so
                                                        // after the loop the view is centred on the last
                                                        // marker drawn.
                                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                                                    }
                                                }
                                            }

                                        }
                            }
                        } else {
                            // With an error status and no error body, the dialog is dismissed and
                            // no message is shown.
                            if (response.errorBody() != null) {
                                try {
                                    // ServiceHelper turns the raw error text into the toast
                                    // message. If reading or parsing fails, the generic message is
                                    // shown instead.
                                    Utilities.showToast(ImphalAQIActivity.this, ServiceHelper.handleServiceError(response.errorBody().string()));
                                } catch (Exception e) {
                                    Utilities.showToast(ImphalAQIActivity.this, getString(R.string.some_thing_went_wrong));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AQIResponse> call, Throwable t) {
                        // Transport failures dismiss the progress dialog too, so it is closed on
                        // every callback path.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(ImphalAQIActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No progress dialog was shown on this path, so there is nothing to dismiss.
            Utilities.showToast(this, getString(R.string.please_check_internet_connection));
        }

    }

    @Override
    public void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_imphal_aqi);
        // The notification icon is requested only for a logged-in user. The other toolbar flags
        // come from build configuration.
        setToolBar(true, BuildConfig.SHOW_GROUP.booleanValue(), getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION.booleanValue() : false, BuildConfig.SHOW_CALL_EMERGENCY.booleanValue(), true, "fromswm");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapRL = (MapWrapperLayout) findViewById(R.id.mapRL);
        mAqiResponses = new ArrayList<>();
        // Map setup and the data request wait for onMapReady. The views and listeners below are
        // set up without waiting for the map.
        mapFragment.getMapAsync(ImphalAQIActivity.this);
        mapUtils = new GoogleMapUtils();
        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);
        mInfoIcon =(ImageView)findViewById(R.id.info);
        mTitleTV.setSpacing(10.0f);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            // The optional "title" extra is shown in upper case. Without it, the title view keeps
            // its layout text.
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }
        mInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The legend layout is inflated again on each tap, so the counts shown are those
                // at that moment.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View aqiView = inflater.inflate(R.layout.aqi_legends_layout,null);
                PopupWindow popupWindow = new PopupWindow(aqiView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                TextView legend1TVID = aqiView.findViewById(R.id.legend1TVID);
                TextView legend2TVID = aqiView.findViewById(R.id.legend2TVID);
                TextView lege2TVID = aqiView.findViewById(R.id.legend3TVID);
                legend1TVID.setText("Online "+onlineCount);
                legend2TVID.setText("Offline "+offlineCount);
                lege2TVID.setText("Faulty "+faultyCount);
                int offsetX = 0;
                // The popup was created with WRAP_CONTENT (-2), so getHeight returns -2. For a 48
                // px icon, offsetY = -(int)(72.0) + (-2) = -74, which pulls the popup up over the
                // icon.
                int offsetY =-(int) (mInfoIcon.getHeight()*1.5f)+popupWindow.getHeight();
                popupWindow.showAsDropDown(mInfoIcon,offsetX,offsetY);
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap _googleMap) {
        this.googleMap = _googleMap;
        // Both controls are turned off first. zoomCurrentLocation turns zoom controls back on only
        // when a current location is found.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        initializeMapViews();
        // requestSigner is created here, before callRFIDResponse runs. That method needs both
        // requestSigner and googleMap, so it can only be called after the map is ready.
        requestSigner = new RequestSigner();
        // The listener is registered before the request is sent, so markers drawn by the response
        // are clickable as soon as they appear.
        googleMap.setOnMarkerClickListener(ImphalAQIActivity.this);
        callRFIDResponse();
    }

    protected void initializeMapViews() {
        zoomCurrentLocation();
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tap is handled only when the marker's info window is not already open and its tag is
        // a Feature. The instanceof test also rules out a null tag.
        if (!marker.isInfoWindowShown()&&marker.getTag() instanceof Feature) {
            Feature feature = (Feature) marker.getTag();
            if(feature!=null)
            {
                showBottomSheet(feature);
            }
        }
        // Returning false keeps the map's default behaviour, so the camera centres on the marker
        // and its info window opens along with the bottom sheet.
        return false;
    }

    /**
     * Expects feature.getProperties() to be non-null. Markers are tagged only for
     * features that have properties, so clicks satisfy this. Each absent field is shown as ": -".
     */
    public void showBottomSheet(Feature feature)
    {
        // A new dialog and view are built on each call, so no state is carried from one marker to
        // the next.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        View sheetView = getLayoutInflater().inflate(R.layout.map_info_window_imphal_aqi, null);
        TextView device_id_value = sheetView.findViewById(R.id.device_id_value);
        TextView device_status_value = sheetView.findViewById(R.id.device_status_value);
        TextView last_updated_value = sheetView.findViewById(R.id.last_updated_value);
        TextView provider_value = sheetView.findViewById(R.id.provider_value);
        TextView location_value = sheetView.findViewById(R.id.location_value);
        TextView aqi_value = sheetView.findViewById(R.id.aqi_value);
        TextView temperature_value = sheetView.findViewById(R.id.temperature_value);
        TextView pm25_value = sheetView.findViewById(R.id.pm25_value);
        TextView o3_value = sheetView.findViewById(R.id.o3_value);
        TextView humidity_value = sheetView.findViewById(R.id.humidity_value);
        TextView pm10_value = sheetView.findViewById(R.id.pm10_value);
        TextView noise_average_value = sheetView.findViewById(R.id.noise_average_value);
        TextView co_value = sheetView.findViewById(R.id.co_value);
        TextView no2_value = sheetView.findViewById(R.id.no2_value);
        TextView so2_value = sheetView.findViewById(R.id.so2_value);
        // Each reading is shown as ": " followed by its value, with a unit where the sensor has
        // one. For example, a temperature of 24 shows as ": 24℃".
        if(feature.getProperties().getDeviceId()!=null)
        {
            device_id_value.setText(": "+feature.getProperties().getDeviceId().getVal());
        }else {
            device_id_value.setText(": -");
        }
        if(feature.getProperties().getDeviceStatus()!=null)
        {
            device_status_value.setText(": "+feature.getProperties().getDeviceStatus().getVal());
        }else {
            device_status_value.setText(": -");
        }
        if(feature.getProperties().getLastUpdated()!=null)
        {
            last_updated_value.setText(": "+feature.getProperties().getLastUpdated().getVal());
        }else {
            last_updated_value.setText(": -");
        }
        if(feature.getProperties().getProvider()!=null)
        {
            provider_value.setText(": "+feature.getProperties().getProvider().getVal());
        }else {
            provider_value.setText(": -");
        }
        if(feature.getProperties().getLabel()!=null)
        {
            location_value.setText(": "+feature.getProperties().getLabel().getVal());
        }else {
            location_value.setText(": -");
        }
        if(feature.getProperties().getLabel()!=null)
        {
            location_value.setText(": "+feature.getProperties().getLabel().getVal());
        }else {
            location_value.setText(": -");
        }
        if(feature.getProperties().getAqi()!=null)
        {
            aqi_value.setText(": "+feature.getProperties().getAqi().getVal());
        }else {
            aqi_value.setText(": -");
        }
        if(feature.getProperties().getTemperature()!=null)
        {
            temperature_value.setText(": "+feature.getProperties().getTemperature().getVal()+"℃");
        }else {
            temperature_value.setText(": -");
        }
        if(feature.getProperties().getPm2p5()!=null)
        {
            pm25_value.setText(": "+feature.getProperties().getPm2p5().getVal()+" ug/m3");
        }else {
            pm25_value.setText(": -");
        }
        if(feature.getProperties().getO3()!=null)
        {
            o3_value.setText(": "+feature.getProperties().getO3().getVal()+" ug/m3");
        }else {
            o3_value.setText(": -");
        }
        if(feature.getProperties().getPm10()!=null)
        {
            pm10_value.setText(": "+feature.getProperties().getPm10().getVal()+" ug/m3");
        }else {
            pm10_value.setText(": -");
        }
        if(feature.getProperties().getHumidity()!=null)
        {
            humidity_value.setText(": "+feature.getProperties().getHumidity().getVal()+" %");
        }else {
            humidity_value.setText(": -");
        }
        if(feature.getProperties().getNo2()!=null)
        {
            no2_value.setText(": "+feature.getProperties().getNo2().getVal()+" ug/m3");
        }else {
            no2_value.setText(": -");
        }
        if(feature.getProperties().getSo2()!=null)
        {
            so2_value.setText(": "+feature.getProperties().getSo2().getVal()+" ug/m3");
        }else {
            so2_value.setText(": -");
        }
        if(feature.getProperties().getCo()!=null)
        {
            co_value.setText(": "+feature.getProperties().getCo().getVal()+" ug/m3");
        }else {
            co_value.setText(": -");
        }
        if(feature.getProperties().getNoiseAverage()!=null)
        {
            noise_average_value.setText(": "+feature.getProperties().getNoiseAverage().getVal()+" dB");
        }else {
            noise_average_value.setText(": -");
        }

        // The sheet is shown as soon as every field has its text, and it is not kept in a field.
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        // getCurrentLocation comes from the base class. When it returns null, the camera and
        // controls are left as onMapReady set them.
        LatLng currentLatLng = getCurrentLocation(getApplicationContext());
        if (currentLatLng != null) {
            // Only the centre moves and the zoom is kept. The response handler later moves the
            // camera again to the drawn markers.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));

            if (googleMap != null) {
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);
                // The my-location layer is enabled only when both fine and coarse location are
                // granted. This explicit check is why the lint warning about the missing
                // permission is suppressed.
                googleMap.setMyLocationEnabled(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
}
