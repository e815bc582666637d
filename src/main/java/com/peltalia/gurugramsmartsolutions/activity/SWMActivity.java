/*
 * Shows solid-waste vehicles on a Google Map with a searchable list and a panel of counts, fed by
 * dashboard requests whose results come back through the SyncListener callbacks. onCreate binds
 * the views, wires the search box and toggles, and asks for the map; onMapReady stores the map,
 * sets its controls and only then calls fetchData, which opens a loading dialog and posts three
 * named requests. Vehicle-list results fill allDevices and devices and draw coloured markers,
 * count results fill the text panel, and cleaning-vehicle results fill allCleaningVehicles and
 * cleaningVehicles. The deviceMode flag, switched from the filter popup, decides which pair of
 * lists the search box filters and redraws. A marker tap opens a bottom sheet for the vehicle
 * stored in the marker's tag.
 */
package com.peltalia.gurugramsmartsolutions.activity;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.peltalia.customviews.MapWrapperLayout;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.MenuIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.adapter.VehicleStatusAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleLocation;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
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
 * The activity is both the map callback and the presenter's listener: it passes itself to
 * getMapAsync and to DashboardPresenter, so results land in the onSync methods below and marker
 * taps land in onMarkerClick. Only onSyncSettings, onSyncSummary, onSyncHistory, onSyncCategories
 * and onSyncMessage act; the other callbacks have empty bodies.
 */
public class SWMActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SyncListener {

    /**
     * Null until onMapReady assigns it, which is also the only place fetchData is called.
     */
    protected GoogleMap googleMap;
    protected EditText searchEdit;
    protected ImageView clearSearch;

    /**
     * These six count views are filled by onSyncSettings through string concatenation, while the
     * vehicle count views further down use %d formatting.
     */
    protected TextView binsValue;
    protected TextView mtsPointValue;
    protected TextView khattaPointValue;
    protected TextView totalParkingValue;
    protected TextView totalFctsValue;
    protected TextView totalPlantValue;
    /**
     * Lists the vehicles in devices through a VehicleStatusAdapter that showDeviceMarkers builds
     * anew on each call.
     */
    protected RecyclerView recyclerView;
    /**
     * Panel shown when the map/list checkbox is unchecked and hidden while the map is shown.
     */
    protected LinearLayout lightingLayout;
    protected TextView totalVehiclesValue;
    protected TextView primaryVehiclesValue;
    protected TextView secondaryVehiclesValue;
    protected TextView runningVehiclesValue;
    protected TextView idleVehiclesValue;
    protected TextView notStartedVehiclesValue;
    private ImageView filterIcon;
    /**
     * Selects what the search box filters: true for the located vehicles in devices/allDevices,
     * false for the cleaning vehicles. Only the filter popup changes it.
     */
    boolean deviceMode = true;
    /**
     * Checked shows the map wrapper and the legend icon; unchecked shows lightingLayout instead.
     */
    protected CheckBox mapListCheckBox;
    protected MapWrapperLayout mapWrapper;
    private VehicleStatusAdapter listAdapter;
    private ImageView infoIcon;

    /**
     * devices is the subset currently drawn and listed, and allDevices is the full last
     * vehicle-list response. The search filter rebuilds devices from allDevices and never changes
     * allDevices.
     */
    ArrayList<VehicleLocation> devices;
    ArrayList<VehicleLocation> allDevices;
    /**
     * The cleaning vehicles use the same split: cleaningVehicles holds what the cleaning search
     * last drew, and allCleaningVehicles holds the full list from onSyncHistory.
     */
    ArrayList<VehicleStatus> cleaningVehicles;
    ArrayList<VehicleStatus> allCleaningVehicles;
    /**
     * Root view of the map fragment, searched in onMapReady for the my-location button.
     */
    private View mapView;
    private PeltaliaLetterSpacingSpanTextView titleText;
    /**
     * Compared case-insensitively with a vehicle's status to pick the green marker icons.
     */
    String runningStatus = "Running";

    /**
     * Order matters here. initUI must bind the views before the listeners below use them, and the
     * four lists are created before any callback can read them. getMapAsync returns at once, and
     * onMapReady runs later and starts the data requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_swm);

        // The notification button is requested only for a logged-in user; otherwise false is
        // passed whatever the build flag says.
        setToolBar(true, BuildConfig.SHOW_GROUP, (getAppPreferences().isUserAlreadyLoggedIn(
                getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false), BuildConfig.SHOW_CALL_EMERGENCY, true, "fromswm");
        initUI();

        devices = new ArrayList<>();
        allDevices = new ArrayList<>();
        cleaningVehicles = new ArrayList<>();
        allCleaningVehicles = new ArrayList<>();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        // The cast assumes the layout's map fragment is a SupportMapFragment. This activity is the
        // callback that receives onMapReady.
        mapFragment.getMapAsync(this);

        mapView = mapFragment.getView();

        GoogleMapUtils googleMapUtils = new GoogleMapUtils();
        // Switches between the map view and the panel view. The legend icon is shown only together
        // with the map.
        mapListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mapWrapper.setVisibility(View.VISIBLE);

                    lightingLayout.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.VISIBLE);

                } else {
                    mapWrapper.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.GONE);
                    lightingLayout.setVisibility(View.VISIBLE);

                }
            }
        });


        // Created on the main thread inside onCreate, so the filtering posted through it runs on
        // that thread after the current text-change callback has returned.
        final Handler handler = new Handler();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Live search. The query is trimmed and lower-cased, and only a query longer than two
        // characters filters. An empty box restores the full list, while one or two characters, or
        // only spaces, leave the current results untouched. For example, typing "w" and then "wa"
        // changes nothing, and "war" filters.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // deviceMode decides whether the located vehicles or the cleaning vehicles
                        // are filtered and redrawn.
                        if (deviceMode) {
                            if (s != null && s.toString().length() > 0 && s.toString().trim().length() > 2) {
                                // every vehicle belongs to the provider, so a provider name match shows all of them
                                if ("ecogreen".contains(s.toString().trim().toLowerCase())) {
                                    // Redraws only when a filter is currently active; if devices
                                    // already holds every vehicle, the map and list stay as they
                                    // are. The return also ends this run before the clear-button
                                    // visibility step at the bottom.
                                    if (devices.size() != allDevices.size()) {
                                        devices.clear();
                                        devices.addAll(allDevices);
                                        showDeviceMarkers(allDevices);
                                    }
                                    return;
                                } else {
                                    // devices is rebuilt from allDevices on each qualifying query,
                                    // so a new query never narrows the previous result.
                                    devices.clear();
                                    for (int i = 0; i < allDevices.size(); i++) {
                                        VehicleLocation vehicles = allDevices.get(i);


                                        // A provider-name match has already returned above, so a
                                        // vehicle is kept here when its beat name, ward name or
                                        // device ID contains the query. Null or empty fields are
                                        // passed over. For example, the query "ward 1" keeps a
                                        // vehicle whose ward name is "Ward 12".
                                        if ((!TextUtils.isEmpty(vehicles.getBeatName()) && vehicles.getBeatName().toLowerCase().contains(s.toString().trim().toLowerCase()))
                                                || "ecogreen".contains(s.toString().trim().toLowerCase())
                                                || (!TextUtils.isEmpty(vehicles.getWardName())
                                                && vehicles.getWardName().toLowerCase().contains(s.toString().trim().toLowerCase()))
                                                || "ecogreen".contains(s.toString().trim().toLowerCase())
                                                || (!TextUtils.isEmpty(vehicles.getDEVICEID())
                                                && vehicles.getDEVICEID().toLowerCase().contains(s.toString().trim().toLowerCase()))) {
                                            devices.add(vehicles);
                                        }
                                    }
                                    // Redraws even when nothing matched, which leaves the list
                                    // empty and the map cleared.
                                    showDeviceMarkers(devices);
                                }
                            } else {
                                // Only a fully empty box restores the list.
                                if (TextUtils.isEmpty(s)) {
                                    devices.clear();
                                    devices.addAll(allDevices);
                                    showDeviceMarkers(allDevices);
                                }

                            }
                        } else {
                            // Cleaning vehicles match on location or vehicle ID only, with the
                            // same three-character minimum.
                            if (s != null && s.toString().length() > 0 && s.toString().trim().length() > 2) {
                                cleaningVehicles.clear();
                                for (int i = 0; i < allCleaningVehicles.size(); i++) {
                                    VehicleStatus status = allCleaningVehicles.get(i);


                                    if ((!TextUtils.isEmpty(status.getLocation()) && status.getLocation().toLowerCase().contains(s.toString().trim().toLowerCase()))
                                            || (!TextUtils.isEmpty(status.getVehicleId()) && status.getVehicleId().toLowerCase().contains(s.toString().trim().toLowerCase()))) {
                                        cleaningVehicles.add(status);
                                    }
                                }
                                // This search path is the only place cleaning-vehicle markers are
                                // drawn, and the list view is not updated for them.
                                showCleaningVehicleMarkers(cleaningVehicles);
                            } else {
                                // Clearing the box redraws every cleaning vehicle.
                                if (TextUtils.isEmpty(s)) {
                                    cleaningVehicles.clear();
                                    cleaningVehicles.addAll(allCleaningVehicles);
                                    showCleaningVehicleMarkers(cleaningVehicles);

                                }
                            }
                        }
                        // The clear button appears for any non-empty text, including text too
                        // short to filter.
                        if (s != null && s.toString().length() > 0) {
                            clearSearch.setVisibility(View.VISIBLE);
                        } else {
                            clearSearch.setVisibility(View.GONE);

                        }

                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Empty text goes through the watcher above, which restores the full list for the current
        // mode.
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });


        // The filter popup switches between the two vehicle modes.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                showPopupMenu(v);
            }
        });
        // Forces the map view at start. If the box starts unchecked, this fires the listener
        // above, so the map shows and the panel hides.
        mapListCheckBox.setChecked(true);

    }

    /**
     * Runs once the map is ready and is the only caller of fetchData, so any response is handled
     * after googleMap is set. The steps are: store the map, size the wrapper, register marker
     * taps, set the controls, centre the camera, set up my-location, move its button, then fetch.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Passes the map together with 59 dp converted to pixels; at density 2.0 that is (int)(118
        // + 0.5) = 118 px.
        mapWrapper.init(googleMap, dpToPx(this, 59.0f));


        googleMap.setOnMarkerClickListener(this);


        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Starting view is a fixed coordinate at zoom 10, kept until the first drawn marker moves
        // the camera.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10.0f));

        // Turns on the my-location layer when a current location and both location permissions are
        // available.
        initializeMapViews();

        // Get the my-location button view
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        // and place it on the bottom right
        if (locationButton != null) {
            // The cast assumes the button sits in a RelativeLayout. Passing 0 to addRule removes
            // the top alignment so the bottom rule takes effect. The margins are raw pixels: 30 on
            // the right and 330 at the bottom.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 330);
        }

        // Starts the data requests now that markers have a map to land on.
        fetchData();


    }


    /**
     * Opens a bottom sheet chosen by the type stored in the marker's tag: VehicleLocation for
     * located vehicles, VehicleStatus for cleaning vehicles. A marker whose info window is already
     * open does not open the sheet again. Returning false keeps the map's default tap handling,
     * which moves the camera to the marker and shows its title and snippet.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {


        if (!marker.isInfoWindowShown()) {
            if (marker.getTag() instanceof VehicleLocation) {
                VehicleLocation location = (VehicleLocation) marker.getTag();
                if (location != null) {
                    showDeviceInfo(location);
                }
            } else if (marker.getTag() instanceof VehicleStatus) {
                VehicleStatus location = (VehicleStatus) marker.getTag();
                if (location != null) {
                    showCleaningVehicleInfo(location);
                }
            }
        }


        return false;
    }


    /**
     * Callbacks with empty bodies ignore results this screen does not use.
     */
    @Override
    public void onSyncFiltered(final Context context, List<KeyValue> trending, String name, String lastRecord, String firstRecord, String query) {

    }

    /**
     * Fills the count panel. The first six values go through string concatenation, so any value
     * prints as its toString, and a null object prints as "null". The six vehicle counts use %d,
     * which needs integral values and prints them with the default locale's digits.
     */
    @Override
    public void onSyncSettings(Context context, VehicleStats appSettings) {
        totalParkingValue.setText("" + appSettings.getTotalParking() + "");
        totalFctsValue.setText("" + appSettings.getFcts() + "");
        totalPlantValue.setText("" + appSettings.getPlant() + "");
        khattaPointValue.setText("" + appSettings.getKhattaPoint() + "");
        mtsPointValue.setText("" + appSettings.getMTSPoint() + "");
        binsValue.setText("" + appSettings.getBins() + "");


        totalVehiclesValue.setText(String.format(Locale.getDefault(), "%d", appSettings.getTotalVehicles()));
        primaryVehiclesValue.setText(String.format(Locale.getDefault(), "%d", appSettings.getPrimaryTypecategory()));
        secondaryVehiclesValue.setText(String.format(Locale.getDefault(), "%d", appSettings.getSecondaryTypecategory()));
        runningVehiclesValue.setText(String.format(Locale.getDefault(), "%d", appSettings.getRunningmaintainStatus()));
        idleVehiclesValue.setText(String.format(Locale.getDefault(), "%d", appSettings.getStoppedStatus()));
        notStartedVehiclesValue.setText(String.format(Locale.getDefault(), "%d", appSettings.getNotstartedStatus()));
    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> trending) {

    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> stationRecords) {

    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> homeForestSites) {

    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse overview) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> stationInfos) {

    }

    /**
     * Only logs the list; nothing on screen changes.
     */
    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> systemDefinitions) {
        Logger.info("SWMRES", "env=======" + systemDefinitions);
    }

    /**
     * A message result also closes the loading dialog that fetchData opened, so the screen leaves
     * its loading state on this path too.
     */
    @Override
    public void onSyncMessage(Context context, String message) {
        Logger.info("SWMRES", "rror=======" + message);
        ProgressDialogUtils.dismissDialog();

    }


    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> branches) {

    }

    @Override
    public void onSyncStatus(Context context, BusResponse busResponse) {

    }

    @Override
    public void onSyncCount(Context context, LampSummary lampSummary) {

    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection details) {

    }

    @Override
    public void onSyncJson(Context context, JSONObject jsonObject) {

    }

    /**
     * handleVehicleList replaces both device lists with the response and draws them.
     */
    @Override
    public void onSyncSummary(Context context, VehicleListResponse responseBody) {

        handleVehicleList(responseBody);
    }

    /**
     * Replaces both cleaning lists with the response, and a null or empty response leaves them
     * empty. Nothing is drawn here; cleaning markers appear only when the search runs in cleaning
     * mode.
     */
    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> responseBody) {
        cleaningVehicles.clear();
        allCleaningVehicles.clear();

        if (responseBody != null && responseBody.size() > 0) {
            cleaningVehicles.addAll(responseBody);
            allCleaningVehicles.addAll(responseBody);
        }
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> measurements) {

    }

    /**
     * Binds every view field used elsewhere, so it must run before the listener setup in onCreate.
     * It also wires the legend popup and sets the title from the optional "title" extra,
     * upper-cased in the default locale.
     */
    private void initUI() {
        totalParkingValue = (TextView) findViewById(ViewIds.total_paring_value);
        totalFctsValue = (TextView) findViewById(ViewIds.total_fcts_value);
        binsValue = (TextView) findViewById(ViewIds.bins_value);
        mtsPointValue = (TextView) findViewById(ViewIds.mts_point_value);
        khattaPointValue = (TextView) findViewById(ViewIds.khatta_point_value);
        totalPlantValue = (TextView) findViewById(ViewIds.total_plant_value);


        mapListCheckBox = (CheckBox) findViewById(ViewIds.map_list_cb);
        recyclerView = (RecyclerView) findViewById(ViewIds.live_bus_recycler);
        mapWrapper = (MapWrapperLayout) findViewById(ViewIds.mapRL);

        notStartedVehiclesValue = (TextView) findViewById(ViewIds.not_started_vehicles_value);
        idleVehiclesValue = (TextView) findViewById(ViewIds.idle_vehicles_value);
        runningVehiclesValue = (TextView) findViewById(ViewIds.running_vehicles_value);
        secondaryVehiclesValue = (TextView) findViewById(ViewIds.secondary_vehicles_value);
        primaryVehiclesValue = (TextView) findViewById(ViewIds.primary_vehicles_value);
        totalVehiclesValue = (TextView) findViewById(ViewIds.total_vehicles_value);
        lightingLayout = (LinearLayout) findViewById(ViewIds.lighting_layout);
        clearSearch = (ImageView) findViewById(ViewIds.clear_search);
        filterIcon = (ImageView) findViewById(ViewIds.filter);
        searchEdit = (EditText) findViewById(ViewIds.search_contacts);
        TextView no_results_found = (TextView) findViewById(ViewIds.no_results_found);
        titleText = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
        infoIcon = (ImageView) findViewById(ViewIds.infoIconIVID);
        // Shows the legend layout in a focusable popup that closes on an outside touch. The y
        // offset shifts it upward by about five icon heights; for example, a 48 px icon moves it
        // roughly 240 px up from the drop-down position.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(
                        LayoutIds.swm_legends_layout, null);

                final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                pw.showAsDropDown(infoIcon, 0, (-(infoIcon.getHeight() * 5)) + pw.getHeight());
            }
        });
        titleText.setSpacing(10);
        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                titleText.setText(getIntent().getStringExtra("title").toUpperCase());
            }
        }
    }


    /**
     * Moves no camera. When a current location is known and the map is ready, it sets the zoom
     * controls and turns the my-location layer on only if both fine and coarse location
     * permissions are granted, and off otherwise.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {

        if (getCurrentLocation(getApplicationContext()) != null && googleMap != null) {

            // for showing current location button in map
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
            }

        }
    }


    /**
     * Fills a bottom sheet for one located vehicle. Each field is shown as ": value", and missing
     * data shows a dash, or 0 for speed and distance. Any exception while building the sheet is
     * logged, and because show() is the last step, the sheet is then not shown.
     */
    private void showDeviceInfo(final VehicleLocation deviceLocation) {


        try {


            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);

            View sheetView = getLayoutInflater().inflate(LayoutIds.map_info_window_swm, null);

            TextView deviceIdValue = (TextView) sheetView.findViewById(com.peltalia.gurugramsmartsolutions.ViewIds.device_id_value);
            TextView speedValue = (TextView) sheetView.findViewById(ViewIds.speed_value);


            TextView wardNameValue = (TextView) sheetView.findViewById(ViewIds.ward_name_value);
            TextView locationNameValue = (TextView) sheetView.findViewById(ViewIds.location_name_value);
            TextView vehicleTypeValue = (TextView) sheetView.findViewById(ViewIds.vehicle_type_value);
            TextView distanceTravelledValue = (TextView) sheetView.findViewById(ViewIds.distance_travelled_value);
            TextView statusValue = (TextView) sheetView.findViewById(ViewIds.status_value);
            TextView lastUpdatedValue = (TextView) sheetView.findViewById(ViewIds.last_updated_value);
            TextView providerNameValue = (TextView) sheetView.findViewById(ViewIds.provider_name_value);
            TextView vehicleType = (TextView) sheetView.findViewById(ViewIds.type_value);


            TextView getDirections = (TextView) sheetView.findViewById(ViewIds.directions);

            if (deviceLocation.getDEVICEID() != null) {
                deviceIdValue.setText(String.format(": %s", deviceLocation.getDEVICEID()));
            } else {
                deviceIdValue.setText(String.format(": %s", "-"));
            }


            // Speed falls back to " 0 " when it is null or its text is empty; otherwise its own
            // toString is printed unchanged.
            if (deviceLocation.getSPEED() != null && !TextUtils.isEmpty(deviceLocation.getSPEED().toString())) {
                speedValue.setText(String.format(": %s Kmph", deviceLocation.getSPEED().toString()));
            } else {
                speedValue.setText(String.format(": %s Kmph", " 0 "));
            }

            if (deviceLocation.getWardName() != null && !deviceLocation.getWardName().equalsIgnoreCase("")) {
                wardNameValue.setText(String.format(": %s", deviceLocation.getWardName()));
            } else {
                wardNameValue.setText(String.format(": %s", "-"));
            }

            if (deviceLocation.getBeatName() != null && !deviceLocation.getBeatName().equalsIgnoreCase("")) {
                locationNameValue.setText(String.format(": %s", deviceLocation.getBeatName()));
            } else {
                locationNameValue.setText(String.format(": %s", "-"));
            }
            vehicleTypeValue.setText((deviceLocation.getVTYPE() != null ? String.format(": %s", deviceLocation.getVTYPE()) : String.format(": %s", " - ")));

            // Distance is parsed from its text, and only positive numbers are shown, with two
            // decimals in the default locale; for example, "3.5" gives ": 3.50 Kms". Zero,
            // negatives and empty text show 0, and so does unparsable text, whose
            // NumberFormatException is caught below.
            try {
                if (deviceLocation.getDistance() != null && !deviceLocation.getDistance().toString().equals("")
                        && Double.parseDouble(deviceLocation.getDistance().toString()) > 0) {
                    double distance = Double.parseDouble(deviceLocation.getDistance().toString());

                    distanceTravelledValue.setText(String.format(
                            Locale.getDefault(),
                            ": %.2f Kms",
                            distance
                    ));
                } else {
                    distanceTravelledValue.setText(String.format(
                            ": %s Kms",
                            "0"
                    ));
                }
            } catch (Exception e) {
                e.printStackTrace();
                distanceTravelledValue.setText(String.format(
                        ": %s Kms",
                        "0"
                ));
            }


            vehicleType.setText((deviceLocation.getTYPE() != null ? String.format(": %s", deviceLocation.getTYPE()) : String.format(": %s", "-")));

            statusValue.setText((deviceLocation.getSTATUS() != null ? String.format(": %s", deviceLocation.getSTATUS()) : String.format(": %s", "-")));

            // Converts the timestamp from the pattern with a literal T and Z into a day-first date
            // followed by the time.
            if (deviceLocation.getLastLoactionTime() != null) {
                lastUpdatedValue.setText(String.format(": %s", DateUtils.convertDateFormat(deviceLocation.getLastLoactionTime(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MM-yyyy HH:mm:ss",
                        true)));
            } else {
                lastUpdatedValue.setText(String.format(": %s", "-"));
            }
            // The provider shown is the eco_green string resource in every case, not a field of
            // the vehicle.
            providerNameValue.setText(String.format(": %s", getString(StringResourceIds.eco_green)));

            // Directions need both coordinates, so a tap for a vehicle missing either does
            // nothing.
            getDirections.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (deviceLocation.getLAT() != null && deviceLocation.getLONG() != null) {
                        // Opens navigation to latitude,longitude, preferring the Google Maps app
                        // and otherwise any app that handles the URI. With no handler at all, the
                        // ActivityNotFoundException is caught and printed.
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + deviceLocation.getLAT() + "," + deviceLocation.getLONG());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(SWMActivity.this.getPackageManager()) != null) {
                            startActivity(mapIntent);
                        } else {
                            // Fall back to any app that can handle the navigation URI
                            try {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                startActivity(webIntent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }


                    }


                }
            });
            mBottomSheetDialog.setContentView(sheetView);


            mBottomSheetDialog.show();

        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Posts the update to the looper of the calling thread, so the lists change and markers draw
     * there rather than inside the callback. A null response keeps the old lists. An empty data
     * list clears both lists but leaves the old markers and list on screen, because nothing is
     * redrawn. The loading dialog is dismissed on both the success and exception paths of the
     * runnable.
     */
    private void handleVehicleList(final VehicleListResponse response) {
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (response != null) {
                            devices.clear();
                            allDevices.clear();
                            List<VehicleLocation> allDevicesTemp = response.getData();
                            if (allDevicesTemp != null && !allDevicesTemp.isEmpty()) {
                                // Each list gets its own references to the entries, so clearing
                                // devices during a search leaves allDevices whole.
                                devices.addAll(allDevicesTemp);
                                allDevices.addAll(allDevicesTemp);

                                showDeviceMarkers(devices);

                            }

                        }
                        ProgressDialogUtils.dismissDialog();

                    } catch (Exception e) {

                        ProgressDialogUtils.dismissDialog();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * A null list returns before touching the adapter or the map. An empty list clears both.
     */
    private void showDeviceMarkers(ArrayList<VehicleLocation> deviceLocations) {

        // With a null list, neither the adapter nor the markers change.
        if (deviceLocations == null) {
            return;
        }


        // A new adapter is built on each call, so the list shows exactly the vehicles passed in
        // for markers.
        listAdapter = new VehicleStatusAdapter(this, deviceLocations);
        recyclerView.setAdapter(listAdapter);

        // clear() removes every marker, including any cleaning-vehicle markers. Before onMapReady
        // googleMap is null and there is nothing to clear.
        if (googleMap != null) {
            googleMap.clear();
        }

        // Each vehicle has its own try. If a null coordinate is unboxed, or the map is not yet
        // ready when adding the marker, that vehicle is logged and skipped while the rest
        // continue.
        for (final VehicleLocation deviceDetails : deviceLocations) {
            try {
                Double latitude = deviceDetails.getLAT();
                Double longitude = deviceDetails.getLONG();

                LatLng latLng = new LatLng(latitude, longitude);
                // The icon is chosen by status and type, both compared case-insensitively. Running
                // is green, NOT_STARTED is red, DNR, Maintenance and Stand by are pink, and
                // anything else, including null, is grey. A type of "secondary" takes the small
                // icon and any other type takes the big one; for example, status "running" with
                // type "Primary" gives green_big_swm.
                BitmapDescriptor deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.grey_swm);
                String status = deviceDetails.getSTATUS();
                if (status != null && status.equalsIgnoreCase(runningStatus)) {
                    if (!TextUtils.isEmpty(deviceDetails.getTYPE()) && deviceDetails.getTYPE().toLowerCase().equalsIgnoreCase("secondary")) {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.green_swm);
                    } else {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.green_big_swm);
                    }
                } else if (status != null && status.equalsIgnoreCase("NOT_STARTED")) {
                    if (!TextUtils.isEmpty(deviceDetails.getTYPE()) && deviceDetails.getTYPE().toLowerCase().equalsIgnoreCase("secondary")) {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.red_swm);
                    } else {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.red_big_swm);
                    }
                } else if (status != null && status.equalsIgnoreCase("DNR")) {
                    if (!TextUtils.isEmpty(deviceDetails.getTYPE()) && deviceDetails.getTYPE().toLowerCase().equalsIgnoreCase("secondary")) {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.pink_swm);
                    } else {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.pink_big_swm);
                    }
                } else if (status != null && status.equalsIgnoreCase("Maintenance")) {
                    if (!TextUtils.isEmpty(deviceDetails.getTYPE()) && deviceDetails.getTYPE().toLowerCase().equalsIgnoreCase("secondary")) {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.pink_swm);
                    } else {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.pink_big_swm);
                    }
                } else if (status != null && status.equalsIgnoreCase("Stand by")) {
                    if (!TextUtils.isEmpty(deviceDetails.getTYPE()) && deviceDetails.getTYPE().toLowerCase().equalsIgnoreCase("secondary")) {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.pink_swm);
                    } else {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.pink_big_swm);
                    }
                } else {
                    if (!TextUtils.isEmpty(deviceDetails.getTYPE()) && deviceDetails.getTYPE().toLowerCase().equalsIgnoreCase("secondary")) {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.grey_swm);
                    } else {
                        deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.grey_big_swm);
                    }
                }

                deviceDetails.setSTATUS(status);
                // The title and snippet for the default info window come from the device ID and
                // beat name, and a null value prints as "null".
                MarkerOptions options = new MarkerOptions().position(latLng).title((getString(StringResourceIds.device_id) + ": " + deviceDetails.getDEVICEID())).snippet((getString(StringResourceIds.location_camelcase) + ": " + deviceDetails.getBeatName())).icon(deviceBitmap);

                Marker marker = googleMap.addMarker(options);
                // The tag carries the vehicle to onMarkerClick, which picks the sheet by its type.
                marker.setTag(deviceDetails);


                // The camera jumps to each marker in turn, so it ends on the last vehicle drawn,
                // at zoom 10.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Run from onMapReady; here it only sets up the my-location layer.
     */
    protected void initializeMapViews() {

        zoomCurrentLocation();

    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest by adding 0.5
     * before the cast truncates. For example, 59 dp at density 1.5 is 88.5 + 0.5 = 89 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * There is no empty-list guard, so an empty list just leaves the map cleared. A vehicle
     * without two coordinate entries is skipped.
     */
    private void showCleaningVehicleMarkers(List<VehicleStatus> deviceLocations) {

        // Removes every marker, including the located vehicles, so only one mode's markers are on
        // the map after this call.
        if (googleMap != null) {
            googleMap.clear();
        }

        for (final VehicleStatus deviceDetails : deviceLocations) {

            if (deviceDetails.getCoordinates() == null || deviceDetails.getCoordinates().size() < 2
                    || deviceDetails.getCoordinates().get(0) == null || deviceDetails.getCoordinates().get(1) == null) {
                continue;
            }
            // coordinates are stored as [longitude, latitude]
            double latitude = deviceDetails.getCoordinates().get(1);
            double longitude = deviceDetails.getCoordinates().get(0);

            LatLng latLng = new LatLng(latitude, longitude);
            // Every cleaning vehicle gets the same icon, whatever its status.
            BitmapDescriptor deviceBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.green_big_swm_cleaning);

            MarkerOptions options = new MarkerOptions().position(latLng).title((getString(StringResourceIds.vehicle_id) + " " + deviceDetails.getVehicleId())).snippet((getString(StringResourceIds.location) + " " + deviceDetails.getLocation())).icon(deviceBitmap);

            // Tagging with the VehicleStatus routes a tap to showCleaningVehicleInfo.
            Marker marker = googleMap.addMarker(options);
            marker.setTag(deviceDetails);


            // As with the located vehicles, the camera ends on the last vehicle drawn.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
        }
    }

    /**
     * Builds the same kind of bottom sheet as showDeviceInfo, for a cleaning vehicle. Each field
     * shows ": value" or a dash, speed falls back to 0, and the provider comes from the eco_green
     * resource. Exceptions are logged, and the sheet is then not shown.
     */
    private void showCleaningVehicleInfo(final VehicleStatus status) {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);

            View sheetView = getLayoutInflater().inflate(LayoutIds.map_info_window_swm_cleaning_vehicle, null);

            TextView vehicle_id_value = (TextView) sheetView.findViewById(com.peltalia.gurugramsmartsolutions.ViewIds.vehicle_id_value);
            TextView speed_value = (TextView) sheetView.findViewById(ViewIds.speed_value);

            TextView temperature_value = (TextView) sheetView.findViewById(ViewIds.temperature_value);
            TextView location_value = (TextView) sheetView.findViewById(ViewIds.location_value);
            TextView vehicle_type_value = (TextView) sheetView.findViewById(ViewIds.vehicle_type_value);
            TextView imei_value = (TextView) sheetView.findViewById(ViewIds.imei_value);
            TextView status_value = (TextView) sheetView.findViewById(ViewIds.status_value);
            TextView last_updated_value = (TextView) sheetView.findViewById(ViewIds.last_updated_value);
            TextView providerNameValue = (TextView) sheetView.findViewById(ViewIds.provider_name_value);
            TextView odometerValue = (TextView) sheetView.findViewById(ViewIds.odometer_value);
            TextView angle_value = (TextView) sheetView.findViewById(ViewIds.angle_value);


            TextView getDirections = (TextView) sheetView.findViewById(ViewIds.directions);

            if (status.getVehicleId() != null) {
                vehicle_id_value.setText(String.format(": %s", status.getVehicleId()));
            } else {
                vehicle_id_value.setText(String.format(": %s", "-"));
            }


            // Speed falls back to " 0 " when it is null or its text is empty.
            if (status.getSpeed() != null && !TextUtils.isEmpty(status.getSpeed().toString())) {
                speed_value.setText(String.format(": %s Kmph", status.getSpeed().toString()));
            } else {
                speed_value.setText(String.format(": %s Kmph", " 0 "));
            }

            if (status.getTemperature() != null && !status.getTemperature().equalsIgnoreCase("")) {
                temperature_value.setText(String.format(": %s", status.getTemperature()));
            } else {
                temperature_value.setText(String.format(": %s", "-"));
            }

            if (status.getLocation() != null && !status.getLocation().equalsIgnoreCase("")) {
                location_value.setText(String.format(": %s", status.getLocation()));
            } else {
                location_value.setText(String.format(": %s", "-"));
            }
            vehicle_type_value.setText((status.getVehicleType() != null ? String.format(": %s", status.getVehicleType()) : String.format(": %s", " - ")));

            angle_value.setText((status.getAngle() != null ? String.format(": %s", status.getAngle()) : String.format(": %s", " - ")));
            imei_value.setText((status.getImeiNo() != null ? String.format(": %s", status.getImeiNo()) : String.format(": %s", " - ")));
            odometerValue.setText((status.getOdometer() != null ? String.format(": %s", status.getOdometer()) : String.format(": %s", "-")));

            status_value.setText((status.getStatus() != null ? String.format(": %s", status.getStatus()) : String.format(": %s", "-")));

            // Same timestamp conversion as the located-vehicle sheet.
            if (status.getLastUpdated() != null) {
                last_updated_value.setText(String.format(": %s", DateUtils.convertDateFormat(status.getLastUpdated(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MM-yyyy HH:mm:ss",
                        true)));
            } else {
                last_updated_value.setText(String.format(": %s", "-"));
            }
            providerNameValue.setText(String.format(": %s", getString(StringResourceIds.eco_green)));

            getDirections.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Coordinates are stored as [longitude, latitude], so index 1 goes first in
                    // the URI. With either value null, the tap does nothing.
                    if (status.getCoordinates() != null && status.getCoordinates().get(1) != null && status.getCoordinates().get(0) != null) {

                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + status.getCoordinates().get(1) + "," + status.getCoordinates().get(0));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(SWMActivity.this.getPackageManager()) != null) {
                            startActivity(mapIntent);
                        } else {
                            // Fall back to any app that can handle the navigation URI
                            try {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                startActivity(webIntent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }


                    }


                }
            });
            mBottomSheetDialog.setContentView(sheetView);


            mBottomSheetDialog.show();

        } catch (Exception e) {
            Logger.logException(e);
        }

    }


    /**
     * Offers the two vehicle modes. Each choice sets deviceMode first and then resets the search
     * text and hint, so the watcher, which reads deviceMode in its posted run, works on the new
     * mode's list. The cleaning mode also hides the map/list switch and the legend icon, and the
     * other mode shows them again.
     */
    public void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(SWMActivity.this, view);


        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(MenuIds.menu_swm, popup.getMenu());
        Menu menu = popup.getMenu();


        MenuItem prsevechiles = menu.findItem(ViewIds.action_prsevehicles);
        MenuItem cleaningvehicles = menu.findItem(ViewIds.action_cleaningvehicles);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popup.dismiss();

                // The items are matched by ID, and a click on any other item changes nothing but
                // still reports the click as handled.
                if (item.getItemId() == ViewIds.action_prsevehicles) {
                    infoIcon.setVisibility(View.VISIBLE);
                    mapListCheckBox.setVisibility(View.VISIBLE);
                    deviceMode = true;
                    clearSearch.setVisibility(View.GONE);
                    searchEdit.setText("");
                    searchEdit.setHint(getString(StringResourceIds.search_with_location_provider_name));

                } else if (item.getItemId() == ViewIds.action_cleaningvehicles) {
                    infoIcon.setVisibility(View.GONE);
                    mapListCheckBox.setVisibility(View.GONE);
                    deviceMode = false;
                    clearSearch.setVisibility(View.GONE);
                    searchEdit.setText("");
                    searchEdit.setHint("Search With Vehicle ID/Location");
                }

                return true;
            }
        });
        popup.show();
    }

    /**
     * Needs a network: when offline it only shows a toast and requests nothing. When online it
     * opens one loading dialog and posts three named requests through a presenter created anew on
     * each call with this activity as listener. The dialog is closed later by handleVehicleList or
     * onSyncMessage, not here.
     */
    public void fetchData() {

        DashboardPresenter dashboardPresenter = new DashboardPresenter(this);


        if (Utilities.isOnline(this)) {
            // This one dialog covers all three requests.
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white),
                    getResources().getColor(ColorIds.colorPrimaryDark));
            dashboardPresenter.postRequestSingle(this,
                    "SWMVehicles-Timeseries-MobileTeam");

            dashboardPresenter.postRequestSingle(this,
                    "Mobile_SWM_KPI");

            dashboardPresenter.postRequestSingle(this,
                    "SWM_CleaningVehilces_MobileApp");


        } else {
            Utilities.showToast(this,
                    getString(StringResourceIds.please_check_internet_connection));

        }
    }
}
