/*
 * Shows street lights on a map or as summary figures, with a text search over the loaded lights.
 * onCreate binds the views and asks for summary figures; the light list is requested only once the
 * map is ready. Replies arrive through the sync listener callbacks: the summary fills the text
 * views, and the light list is stored and drawn as coloured markers. The search box refilters the
 * stored lights after a 500 ms pause and redraws the markers. A marker tap opens a bottom sheet
 * for the light held in its tag.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.adapter.StreetLightAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampStatus;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Receives map readiness and marker taps, and acts as the presenter's sync listener. Of the sync
 * callbacks, only onSyncMessage, onSyncCount and onSyncMeasurements do anything here.
 */
public class SmartLightingActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SyncListener {

    /**
     * Helper that initializeMapViews passes the map to; it is created in onCreate, before any map
     * callback can use it.
     */
    protected GoogleMapUtils mapUtils;
    /**
     * Same object as this, kept for calls that need the activity as a context.
     */
    private SmartLightingActivity activity;
    protected GoogleMap googleMap;

    /**
     * Lights currently drawn, either all of allLights or those matching the search text. The
     * marker methods get this same list object, and it is cleared and refilled in place.
     */
    ArrayList<LampDetail> filteredLights;
    /**
     * Full set from the most recent light reply, kept so each search starts from every light and
     * not from the last filtered subset.
     */
    ArrayList<LampDetail> allLights;

    protected TextView totalLightsValue;
    protected TextView totalLightsOffValue;
    protected TextView totalLightsOnValue;
    protected TextView totalLightsFaultyValue;
    protected TextView activePowerValue;
    protected TextView totalLoadValue;
    protected TextView totalCcmsValue;
    protected TextView totalCcmsFaultyValue;
    protected TextView lastUpdatedValue;
    protected RelativeLayout mapLayout;
    protected CheckBox mapListCheckBox;
    protected RecyclerView recyclerView;
    protected LinearLayout lightingLayout;
    protected EditText searchEditText;
    protected TextView noResultsView;
    protected ImageView clearSearchIcon;
    /**
     * Root view of the map fragment, searched in onMapReady for a control view to move.
     */
    private View mapView;

    private PeltaliaLetterSpacingSpanTextView titleView;
    private ImageView infoIcon;

    private TextView ccmsOnValue;

    private TextView ccmsOffValue;

    private TextView inactivePowerValue;

    /**
     * Replaced with a new adapter each time markers are drawn.
     */
    private StreetLightAdapter lightAdapter;

    /**
     * Order matters here: initUI must run first, because the listeners below use the views it
     * binds. Both light lists must exist before the map callback can fill them.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(LayoutIds.activity_smart_lighting);
        // The notification flag passes through only when a user is logged in; otherwise the
        // toolbar gets false, whatever the build flag says.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(this.getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromsmartlighting");
        initUI();

        filteredLights = new ArrayList<>();
        allLights = new ArrayList<>();

        // The map arrives later through onMapReady, and the light data request is made there. So
        // no marker is ever added before googleMap is set.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
            mapView = mapFragment.getView();
        }
        mapUtils = new GoogleMapUtils();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Checked means map mode, with the map and legend icon shown and the summary hidden.
        // Unchecked shows the summary panel instead. The list view is hidden in both states.
        mapListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mapLayout.setVisibility(View.VISIBLE);
                    lightingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.VISIBLE);
                } else {
                    mapLayout.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.GONE);
                    lightingLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // The listener is set first, so if the box starts unchecked, this call fires it and the
        // screen opens in map mode.
        mapListCheckBox.setChecked(true);
        // Only onTextChanged does any work. The other two callbacks are empty because the filter
        // reads the latest text when it runs.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text for filterRunnable, which reads this field and not the
                // watcher's argument.
                searchText = s.toString();
                // Cancels any pending filter before posting a new one, so a burst of typing gives
                // one run. For example, typing "a", "ab" and "abc" less than 500 ms apart filters
                // once, for "abc".
                handler.removeCallbacks(filterRunnable);
                handler.postDelayed(filterRunnable, 500);// Delay of 500ms to reduce rapid fire calls
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Drops any pending filter run. Setting empty text then fires onTextChanged again, which
        // posts a fresh run that shows all lights 500 ms later.
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(filterRunnable);
                searchEditText.setText("");
            }
        });
    }


    /**
     * Does nothing until both a current location and the map exist. Lint's permission check is
     * suppressed because the permissions are checked at runtime in this call.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        if (getCurrentLocation(getApplicationContext()) != null && googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // The my-location layer is turned on only when both fine and coarse location
            // permission are granted. If either is missing, it is set off.
            googleMap.setMyLocationEnabled(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION));
        }
    }


    /**
     * Runs once the map is ready. It sets the start view, wires marker taps, applies map setup,
     * then requests the light data, so the marker code always finds googleMap set.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Fixed starting centre at zoom 10. showLightMarkersWithPower later moves the camera to
        // the lights it draws.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10));
        googleMap.setOnMarkerClickListener(this);
        // Goes through mapUtils and zoomCurrentLocation. Both need googleMap, which was assigned
        // above.
        initializeMapViews();
        // The progress dialog shown by this request is closed when processLights finishes or when
        // a sync message arrives.
        fetchCcmsRelayData();
        // Get the map's control view
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        // When the control view is found, its layout rules are switched from top-aligned to
        // bottom-aligned, with 30 px right and 330 px bottom margins.
        if (locationButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 330);
        }
    }


    /**
     * All required initialization of the Map View
     */
    protected void initializeMapViews() {
        // Runs after googleMap is assigned in onMapReady, because both calls read it.
        mapUtils.initializeMap(googleMap, this);
        zoomCurrentLocation();
    }

    /**
     * The marker's tag chooses the sheet: a LampStatus tag opens showBusInfo, a LampDetail tag
     * opens showLightInfo. No sheet opens if the info window is already showing.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.isInfoWindowShown()) {
            if (marker.getTag() instanceof LampStatus) {
                LampStatus bus = (LampStatus) marker.getTag();
                if (bus != null) {
                    showBusInfo(bus);
                }
            } else if (marker.getTag() instanceof LampDetail) {
                LampDetail car = (LampDetail) marker.getTag();
                if (car != null) {
                    showLightInfo(car);
                }
            }
        }
        // Returning false leaves the Maps default in place, so the camera still centres on the
        // marker and its title and snippet window opens as well.
        return false;
    }

    /**
     * Only closes the progress dialog, so a message reply stops the spinner even if no light data
     * follows.
     */
    @Override
    public void onSyncMessage(Context ctx, String msg) {
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSyncRecords(Context ctx, List<CameraInfo> details) {

    }

    @Override
    public void onSyncHistory(Context ctx, List<VehicleStatus> details) {
    }

    @Override
    public void onSyncOverview(Context ctx, WaterMeterResponse info) {
    }

    @Override
    public void onSyncStatus(Context ctx, BusResponse bts) {
    }

    @Override
    public void onSyncJson(Context ctx, JSONObject response) {
    }

    @Override
    public void onSyncSummary(Context ctx, VehicleListResponse response) {
    }

    @Override
    public void onSyncSettings(Context ctx, VehicleStats stats) {
    }

    @Override
    public void onSyncAlerts(Context ctx, List<StationInfo> readings) {
    }

    @Override
    public void onSyncEvents(Context ctx, List<ComplaintRecord> events) {
    }

    /**
     * Fills the summary panel from the KPI reply that fetchLightingKpi asks for. Counts are copied
     * to the views as they arrive.
     */
    @Override
    public void onSyncCount(Context ctx, LampSummary lampSummary) {
        // Turns the server time pattern with milliseconds into day-month-year with seconds for
        // display.
        lastUpdatedValue.setText(String.format("%s", DateUtils.convertDateFormat(lampSummary.getLastUpdated(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss", true)));
        totalCcmsFaultyValue.setText(lampSummary.getCcmsncom());
        ccmsOffValue.setText(lampSummary.getCcmsoff());
        ccmsOnValue.setText(lampSummary.getCcmson());
        totalLightsValue.setText(lampSummary.getTotallmaps());
        totalLightsOffValue.setText(lampSummary.getComofflamps());
        totalLightsOnValue.setText(lampSummary.getComonlamps());
        totalLightsFaultyValue.setText(lampSummary.getComfaultylamps());
        // The three power figures are parsed as doubles and shown with two decimals in the default
        // locale. For example, "12.345" becomes "12.35 kW", or "12,35 kW" in a comma-decimal
        // locale. A null or non-numeric string throws here, and the views after it keep their old
        // text.
        totalLoadValue.setText(String.format(Locale.getDefault(), "%.2f kW", Double.parseDouble(lampSummary.getComtotalload())));
        activePowerValue.setText(String.format(Locale.getDefault(), "%.2f kW", Double.parseDouble(lampSummary.getComactive())));
        inactivePowerValue.setText(String.format(Locale.getDefault(), "%.2f kW", Double.parseDouble(lampSummary.getInactive())));
        totalCcmsValue.setText(lampSummary.getTotalccms());
    }

    @Override
    public void onSyncFiltered(Context ctx, List<KeyValue> params, String status, String bus, String route, String direction) {

    }

    @Override
    public void onSyncDevice(Context ctx, FeatureCollection deviceDetails) {
    }

    @Override
    public void onSyncReadings(Context ctx, List<StationRecord> readings) {

    }

    @Override
    public void onSyncCategories(Context ctx, List<AirQualityReading> categories) {

    }

    /**
     * Light list reply. processLights moves the real work onto the handler.
     */
    @Override
    public void onSyncMeasurements(Context ctx, List<LampDetail> measurements) {
        processLights(measurements);
    }

    @Override
    public void onSyncBatch(Context ctx, List<WaterQualityStation> stations) {

    }

    /**
     * A new presenter is made for each request, with this activity as its listener. When online, a
     * progress dialog is shown before the request and is closed later in processLights or
     * onSyncMessage. When offline, only a toast is shown.
     */
    private void fetchCcmsRelayData() {
        DashboardPresenter dashboardPresenter = new DashboardPresenter(this);
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(activity, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            dashboardPresenter.postRequestSingle(this, "CCMSRelaTime");
        } else {
            Utilities.showToast(this.activity, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    /**
     * Same request flow as fetchCcmsRelayData, but without a progress dialog. The reply lands in
     * onSyncCount.
     */
    private void fetchLightingKpi() {
        DashboardPresenter dashboardPresenter = new DashboardPresenter(this);
        if (Utilities.isOnline(this)) {
            dashboardPresenter.postRequestSingle(this, "mobile_api_lighting_kpi");
        } else {
            Utilities.showToast(this.activity, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    /**
     * Latest search text, written by the text watcher and read when filterRunnable runs. It is
     * null until the first edit.
     */
    private String searchText;
    /**
     * Made while the activity is constructed on the main thread, so it posts to the main looper.
     * The filter and processLights therefore touch views and the map on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Each run clears the map and rebuilds filteredLights from allLights, then redraws with
     * showLightMarkers. Text that is empty or only spaces restores every light.
     */
    private final Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchText != null && searchText.length() > 0 && searchText.trim() != null && searchText.trim().length() > 0) {
                if (googleMap != null) {
                    googleMap.clear();
                }
                filteredLights.clear();
                for (int i = 0; i < allLights.size(); i++) {
                    // `&&` binds tighter than `||`, so each null check guards only its own field.
                    // A light matches when any of location, ID, relay status or provider name
                    // contains the trimmed text, ignoring case. For example, " On " is trimmed to
                    // "on" and matches relay status "ON" or a location such as "Station Road".
                    if(allLights.get(i).getLocation() != null &&allLights.get(i).getLocation().toLowerCase().contains(searchText.trim().toLowerCase()) ||
                            allLights.get(i).getCcmsID() != null && allLights.get(i).getCcmsID().toLowerCase().contains(searchText.trim().toLowerCase()) ||
                            allLights.get(i).getCcmsRelayStatus() != null && allLights.get(i).getCcmsRelayStatus().toLowerCase().contains(searchText.trim().toLowerCase()) ||
                            allLights.get(i).getProviderName() != null && allLights.get(i).getProviderName().toLowerCase().contains(searchText.trim().toLowerCase())
                    ) {
                        filteredLights.add(allLights.get(i));
                    }
                }
                // The filtered redraw uses showLightMarkers, which colours and labels markers
                // differently from the first load.
                showLightMarkers(filteredLights, "" + filteredLights.size());
            } else {
                if (googleMap != null) {
                    googleMap.clear();
                }
                filteredLights.clear();
                filteredLights.addAll(allLights);
                showLightMarkers(filteredLights, "" + filteredLights.size());
            }
            // Uses the untrimmed length, so text of only spaces shows all lights yet still shows
            // the clear icon.
            clearSearchIcon.setVisibility(searchText != null && searchText.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Draws a marker for each light, with the location in the snippet, and tags each marker with
     * its light for onMarkerClick. The count argument is not read.
     */
    private void showLightMarkers(ArrayList<LampDetail> streetLightArrayList, String vehicleCount) {
        // The list view and no-results text stay hidden in both branches. An empty list just adds
        // no markers, and the map was already cleared by the caller.
        if (streetLightArrayList != null && streetLightArrayList.size() > 0) {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.GONE);
            // Gets the activity's filteredLights itself. It is set even while the list view is
            // hidden.
            lightAdapter = new StreetLightAdapter(activity, streetLightArrayList);
            recyclerView.setAdapter(lightAdapter);
            for (int i = 0; i < streetLightArrayList.size(); i++) {
                // "" + value turns a null latitude or longitude into "null", which makes
                // parseDouble throw. There is no catch here.
                LatLng point = new LatLng(Double.parseDouble("" + streetLightArrayList.get(i).getLatitude()), Double.parseDouble("" + streetLightArrayList.get(i).getLongitude()));
                Marker marker;
                // The relay check comes first. An "off" relay (any case) is gray even when the
                // status is NCOM. After that, NCOM is red and anything else, null status included,
                // is green.
                if ("off".equalsIgnoreCase(streetLightArrayList.get(i).getCcmsRelayStatus())) {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(point)
                            .title(getString(StringResourceIds.gss_id_small) + ": " + streetLightArrayList.get(i).getCcmsID())
                            .snippet(getString(StringResourceIds.location_name) + ": " + streetLightArrayList.get(i).getLocation())
                            .icon(BitmapDescriptorFactory.fromResource(DrawableResources.light_gray)));
                    marker.setTag(streetLightArrayList.get(i));
                } else if (streetLightArrayList.get(i).getCcmsStatus() != null && streetLightArrayList.get(i).getCcmsStatus().equalsIgnoreCase("NCOM")) {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(point)
                            .title(getString(StringResourceIds.gss_id_small) + ": " + streetLightArrayList.get(i).getCcmsID())
                            .snippet(getString(StringResourceIds.location_name) + ": " + streetLightArrayList.get(i).getLocation())
                            .icon(BitmapDescriptorFactory.fromResource(DrawableResources.light_red)));
                    marker.setTag(streetLightArrayList.get(i));
                } else {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(point)
                            .title(getString(StringResourceIds.gss_id_small) + ": " + streetLightArrayList.get(i).getCcmsID())
                            .snippet(getString(StringResourceIds.location_name) + ": " + streetLightArrayList.get(i).getLocation())
                            .icon(BitmapDescriptorFactory.fromResource(DrawableResources.light_green)));
                    marker.setTag(streetLightArrayList.get(i));
                }
                // The camera jumps to each marker in turn, so it ends centred on the last light in
                // the list at zoom 10.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10));
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the first load of lights with active power in the snippet. Any exception is caught and
     * logged, which stops the loop and keeps the markers added before it.
     */
    private void showLightMarkersWithPower(ArrayList<LampDetail> streetLightArrayList, String vehicleCount) {
        try {
            if (streetLightArrayList != null && !streetLightArrayList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.GONE);
                lightAdapter = new StreetLightAdapter(activity, streetLightArrayList);
                recyclerView.setAdapter(lightAdapter);
                for (int i = 0; i < streetLightArrayList.size(); i++) {
                    LatLng point = new LatLng(Double.parseDouble("" + streetLightArrayList.get(i).getLatitude()), Double.parseDouble("" + streetLightArrayList.get(i).getLongitude()));
                    Marker marker;
                    // Gray is the default. A non-empty NCOM status makes it red. Any other
                    // non-empty status makes it green only if the relay is "on". For example,
                    // status NCOM with relay off is red here but gray in showLightMarkers, and an
                    // empty status is gray whatever the relay says.
                    int iconRes = DrawableResources.light_gray;
                    String ccmsStatus = streetLightArrayList.get(i).getCcmsStatus();
                    String lampStatus = streetLightArrayList.get(i).getCcmsRelayStatus();
                    if (!TextUtils.isEmpty(ccmsStatus)) {
                        if (ccmsStatus.equalsIgnoreCase("NCOM")) {
                            iconRes = DrawableResources.light_red;
                        } else {
                            if (!TextUtils.isEmpty(lampStatus) && lampStatus.equalsIgnoreCase("on")) {
                                iconRes = DrawableResources.light_green;
                            }
                        }
                    }
                    // Unlike showLightMarkers, the snippet shows active power in kW and not the
                    // location.
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(point)
                            .title(getString(StringResourceIds.gss_id_small) + ": " + streetLightArrayList.get(i).getCcmsID())
                            .snippet(getString(StringResourceIds.gss_active_power) + ": " + streetLightArrayList.get(i).getActivePower() + "kW")
                            .icon(BitmapDescriptorFactory.fromResource(iconRes)));
                    marker.setTag(streetLightArrayList.get(i));
                    // As in showLightMarkers, the camera ends on the last light drawn.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10));
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Swaps in a new light set on the main looper. Both lists are emptied first, even when the
     * reply is null or empty, but existing markers are not cleared here.
     */
    private void processLights(List<LampDetail> lights) {
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                // The two lists are refilled with the same LampDetail objects, so a change to a
                // light through one list shows in the other.
                filteredLights.clear();
                allLights.clear();
                if (lights != null && !lights.isEmpty()) {
                    for (int i = 0; i < lights.size(); i++) {
                        LampDetail light = lights.get(i);
                        // Each light gets the same fixed provider name before storing, so the
                        // search can match on that text.
                        light.setProviderName("Schnell Energy");
                        filteredLights.add(light);
                        allLights.add(light);
                    }
                    // The list size is passed as a string but never read by the marker method.
                    showLightMarkersWithPower(filteredLights, "" + lights.size());
                }
                // Closes the dialog from fetchCcmsRelayData whether or not any lights came back.
                ProgressDialogUtils.dismissDialog();
            }
        };
        // Posted, not run inline, so it runs on the main thread after the current message,
        // whatever thread the callback came in on.
        handler.post(r2);
    }


    /**
     * Binds every view field used elsewhere, wires the legend popup, and starts the KPI request.
     * The request comes after the summary views are bound, so onSyncCount can fill them.
     */
    private void initUI() {
        mapListCheckBox = (CheckBox) findViewById(ViewIds.map_list_cb);
        recyclerView = (RecyclerView) findViewById(ViewIds.live_bus_recycler);
        mapLayout = (RelativeLayout) findViewById(ViewIds.mapRL);
        searchEditText = (EditText) findViewById(ViewIds.search_contacts);
        noResultsView = (TextView) findViewById(ViewIds.no_results_found);
        clearSearchIcon = (ImageView) findViewById(ViewIds.clear_search);
        totalLightsValue = (TextView) findViewById(ViewIds.total_lights_value);
        totalLightsOffValue = (TextView) findViewById(ViewIds.total_lights_off_value);
        lightingLayout = (LinearLayout) findViewById(ViewIds.lighting_layout);

        totalCcmsValue = (TextView) findViewById(ViewIds.total_ccms_value);
        totalCcmsFaultyValue = (TextView) findViewById(ViewIds.total_ccms_faulty_value);
        ccmsOnValue = (TextView) findViewById(ViewIds.total_ccms_on_value);
        ccmsOffValue = (TextView) findViewById(ViewIds.total_ccms_off_value);
        lastUpdatedValue = (TextView) findViewById(ViewIds.last_updated_value);
        totalLoadValue = (TextView) findViewById(ViewIds.total_load_value);
        activePowerValue = (TextView) findViewById(ViewIds.active_power_value);
        inactivePowerValue = (TextView) findViewById(ViewIds.inactive_power_value);
        totalLightsOnValue = (TextView) findViewById(ViewIds.total_lights_on_value);
        totalLightsFaultyValue = (TextView) findViewById(ViewIds.total_lights_faulty_value);
        titleView = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
        infoIcon = findViewById(ViewIds.infoIconIVID);
        // Each tap inflates a new legend popup. It is focusable and closes on an outside touch.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inflate the custom popup layout
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popUpView = inflater.inflate(LayoutIds.lighting_legends_layout, null);
                // create the popup window
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                final PopupWindow popupWindow = new PopupWindow(popUpView, width, height);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                int offsetX = 0;
                // getHeight returns the height given to the constructor, the WRAP_CONTENT
                // constant, not a measured size. The drop-down therefore rises about one and a
                // half icon heights. For example, a 40 px icon gives -60 plus that constant.
                int offsetY = -(int) (infoIcon.getHeight() * 1.5f) + popupWindow.getHeight();
                popupWindow.showAsDropDown(infoIcon, offsetX, offsetY);
            }
        });
        fetchLightingKpi();
        titleView.setSpacing(10);
        // Upper-cases the title extra when it is present. Otherwise the layout's title stays.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    /**
     * Bottom sheet for a marker tagged with LampStatus. It fills the shared info layout with the
     * light's ID, location (or "N/A" when empty), zone, lamp counts, update time, load, power,
     * relay status and provider name.
     */
    public void showBusInfo(LampStatus station) {
        final BottomSheetDialog options = new BottomSheetDialog(activity);
        View licenses = getLayoutInflater().inflate(LayoutIds.map_info_window_ligthing, null);
        TextView busNo = (TextView) licenses.findViewById(ViewIds.bus_number_value);
        TextView busNoText = (TextView) licenses.findViewById(ViewIds.bus_number);
        TextView route = (TextView) licenses.findViewById(ViewIds.bus_route_value);
        TextView speed = (TextView) licenses.findViewById(ViewIds.speed_value);
        TextView conductorId = (TextView) licenses.findViewById(ViewIds.fconductor_id_value);
        TextView conductorMobile = (TextView) licenses.findViewById(ViewIds.conductor_phone_number_value);
        TextView totalLights = (TextView) licenses.findViewById(ViewIds.total_lights_value);
        TextView status = (TextView) licenses.findViewById(ViewIds.status_value);
        TextView distance = (TextView) licenses.findViewById(ViewIds.distance);
        TextView currentPassengers = (TextView) licenses.findViewById(ViewIds.current_passengers_value);
        TextView activePower = (TextView) licenses.findViewById(ViewIds.active_power_value);
        TextView ccmsRelayStatus = (TextView) licenses.findViewById(ViewIds.ccms_relay_status_values);
        TextView providerName = (TextView) licenses.findViewById(ViewIds.provider_name);
        TextView directions = (TextView) licenses.findViewById(ViewIds.directions);

        busNo.setText(": " + station.getCcmsID());
        route.setText(String.format(": %s", TextUtils.isEmpty(station.getLocation()) ? "N/A" : station.getLocation()));
        speed.setText(": " + station.getZoneName());
        status.setText(": " + station.getOnLamps());
        conductorId.setText(": " + station.getOffLamps());
        conductorMobile.setText(": " + station.getFaultyLamps());
        // This pattern expects a zone offset after the milliseconds. showLightInfo parses without
        // one.
        currentPassengers.setText(": " + DateUtils.convertDateFormat(station.getCcmsupdateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd-MM-yyyy HH:mm:ss", true));
        distance.setText(": " + station.getTotalload() + " kW");
        activePower.setText(": " + station.getActivePower() + " kW");
        ccmsRelayStatus.setText(": " + station.getCcmsRelayStatus());
        providerName.setText(": " + station.getProviderName());
        // Total is the sum of the three parsed counts. For example, on 5, off 3 and faulty 2 give
        // ": 10". A null or non-numeric count throws NumberFormatException before the sheet is
        // shown.
        totalLights.setText(": " + (Integer.parseInt(station.getOnLamps()) + Integer.parseInt(station.getOffLamps()) +
                Integer.parseInt(station.getFaultyLamps())));

        // Tries the Maps app for turn-by-turn navigation to the light's coordinates first. If that
        // app does not resolve, it uses any app that handles the URI. If none exists, it logs the
        // stack trace.
        directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a Uri with the destination coordinates
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + station.getLatitude() + "," + station.getLongitude());

                // Create an Intent with the ACTION_VIEW action and the Uri
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limiting the intent to this package makes resolveActivity tell whether the Maps
                // app can take it.
                mapIntent.setPackage("com.google.android.apps.maps");

                // Check if Google Maps app is installed
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    // Google Maps app is installed, start navigation
                    startActivity(mapIntent);
                } else {
                    // Google Maps app is not installed, let any other app handle the Uri
                    try {
                        // Same URI without a package, so the system picks any handler, and
                        // ActivityNotFoundException is caught when none exists.
                        Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(unrestrictedIntent);
                    } catch (ActivityNotFoundException e) {
                        // Handle error if no activity is found to handle the intent
                        e.printStackTrace();
                    }
                }
            }
        });

        // Hidden after the listener is set, so navigation starts only if this view is made visible
        // again.
        directions.setVisibility(View.GONE);
        options.setContentView(licenses);
        options.show();
    }

    /**
     * Bottom sheet for a marker tagged with LampDetail. It fills the same layout as showBusInfo,
     * plus CCMS status and electrician name and phone. The layout containers looked up above are
     * not changed.
     */
    public void showLightInfo(LampDetail station) {
        final BottomSheetDialog options = new BottomSheetDialog(activity);
        View licenses = getLayoutInflater().inflate(LayoutIds.map_info_window_ligthing, null);
        TextView busNo = (TextView) licenses.findViewById(ViewIds.bus_number_value);
        TextView busNoText = (TextView) licenses.findViewById(ViewIds.bus_number);
        TextView route = (TextView) licenses.findViewById(ViewIds.bus_route_value);
        TextView speed = (TextView) licenses.findViewById(ViewIds.speed_value);
        TextView conductorId = (TextView) licenses.findViewById(ViewIds.fconductor_id_value);
        TextView conductorMobile = (TextView) licenses.findViewById(ViewIds.conductor_phone_number_value);
        TextView totalLights = (TextView) licenses.findViewById(ViewIds.total_lights_value);
        TextView status = (TextView) licenses.findViewById(ViewIds.status_value);
        TextView distance = (TextView) licenses.findViewById(ViewIds.distance);
        TextView currentPassengers = (TextView) licenses.findViewById(ViewIds.current_passengers_value);
        TextView activePower = (TextView) licenses.findViewById(ViewIds.active_power_value);
        TextView ccmsRelayStatus = (TextView) licenses.findViewById(ViewIds.ccms_relay_status_values);
        TextView ccmsStatus = (TextView) licenses.findViewById(ViewIds.ccms_status_values);
        TextView providerName = (TextView) licenses.findViewById(ViewIds.provider_name);
        TextView electricianName = (TextView) licenses.findViewById(ViewIds.elecrician_name_value);
        TextView electricianPhone = (TextView) licenses.findViewById(ViewIds.elecrician_phone_value);
        TextView directions = (TextView) licenses.findViewById(ViewIds.directions);
        LinearLayout busLayout = (LinearLayout) licenses.findViewById(ViewIds.bus_number_layout);
        LinearLayout routeLayout = (LinearLayout) licenses.findViewById(ViewIds.bus_route_layout);
        LinearLayout speedLayout = (LinearLayout) licenses.findViewById(ViewIds.speed_layout);
        LinearLayout conductorLayout = (LinearLayout) licenses.findViewById(ViewIds.conductor_id_layout);
        LinearLayout statusLayout = (LinearLayout) licenses.findViewById(ViewIds.status_layout);
        LinearLayout distanceLayout = (LinearLayout) licenses.findViewById(ViewIds.distance_layout);
        LinearLayout conductorPhoneLayout = (LinearLayout) licenses.findViewById(ViewIds.conductor_phone_number_layout);
        LinearLayout lightsLayout = (LinearLayout) licenses.findViewById(ViewIds.total_lights_layout);
        LinearLayout directionsLayout = (LinearLayout) licenses.findViewById(ViewIds.directions_layout);
        LinearLayout currentPassengersLayout = (LinearLayout) licenses.findViewById(ViewIds.current_passengers_layout);
        LinearLayout ccmsRelayLayout = (LinearLayout) licenses.findViewById(ViewIds.ccms_relay_status_layout);
        LinearLayout ccmsStatusLayout = (LinearLayout) licenses.findViewById(ViewIds.ccms_status_layout);
        LinearLayout providerLayout = (LinearLayout) licenses.findViewById(ViewIds.provider_layout);
        LinearLayout electricianNameLayout = (LinearLayout) licenses.findViewById(ViewIds.elecrician_name_layout);
        LinearLayout electricianPhoneLayout = (LinearLayout) licenses.findViewById(ViewIds.elecrician_phone_layout);
        LinearLayout activePowerLayout = (LinearLayout) licenses.findViewById(ViewIds.active_power_layout);

        busNo.setText(": " + station.getCcmsID());
        route.setText(String.format(": %s", TextUtils.isEmpty(station.getLocation()) ? "N/A" : station.getLocation()));
        speed.setText(": " + station.getZoneName());
        status.setText(": " + station.getOnLamps());
        conductorId.setText(": " + station.getOffLamps());
        conductorMobile.setText(": " + station.getFaultyLamps());
        // The input pattern has milliseconds but no zone offset, unlike showBusInfo.
        currentPassengers.setText(": " + DateUtils.convertDateFormat(station.getCcmsupdateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss", true));
        distance.setText(": " + station.getTotalload() + " kW");
        activePower.setText(": " + station.getActivePower() + " kW");
        ccmsRelayStatus.setText(": "+ station.getCcmsRelayStatus());
        providerName.setText(": " + station.getProviderName());
        ccmsStatus.setText(": " + station.getCcmsStatus());
        // Same sum as in showBusInfo. For example, 4 + 0 + 1 gives 5, and a null count throws
        // NumberFormatException.
        int count = Integer.parseInt(station.getOnLamps()) + Integer.parseInt(station.getOffLamps()) +
                Integer.parseInt(station.getFaultyLamps());
        totalLights.setText(": " + count);
        electricianName.setText(": " + station.getElectricianname());
        electricianPhone.setText(": " + station.getElectricianphonum());
        directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a Uri with the destination coordinates
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + station.getLatitude() + "," + station.getLongitude());

                // Create an Intent with the ACTION_VIEW action and the Uri
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");

                // Check if Google Maps app is installed
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    // Google Maps app is installed, start navigation
                    startActivity(mapIntent);
                } else {
                    // Google Maps app is not installed, let any other app handle the Uri
                    try {
                        Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(unrestrictedIntent);
                    } catch (ActivityNotFoundException e) {
                        // Handle error if no activity is found to handle the intent
                        e.printStackTrace();
                    }
                }
            }
        });
        // As in showBusInfo, the directions link is hidden after its listener is attached.
        directions.setVisibility(View.GONE);
        options.setContentView(licenses);
        options.show();
    }
}
