/*
 * Shows live bus positions as Google Map markers and as a list, with a per-route count summary, a
 * text filter and a bottom sheet of details for a tapped bus. Once the map is ready it asks
 * DashboardPresenter for bus data, then asks again on a fixed delay through a Handler-posted
 * Runnable until the activity is destroyed. Each response comes back through onSyncStatus and
 * rebuilds the shared collections allBuses, visibleBuses, busCounts and routeNames. Markers and
 * the recycler are then redrawn from visibleBuses. Typing in the search box refilters allBuses
 * into visibleBuses without a new request, and a checkbox switches between the map layout and the
 * list layout.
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
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.adapter.LiveBusAdapter;
import com.peltalia.gurugramsmartsolutions.adapter.RouteCountAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.bus.BusStatus;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the map-ready callback, as the marker tap listener and as the SyncListener that receives
 * presenter results, so all three kinds of event arrive on this one object.
 */
public class LiveBusActivity extends BaseActivity implements OnMapReadyCallback,GoogleMap.OnMarkerClickListener, SyncListener {


    protected CheckBox mapListToggle;
    protected ListView aggregateListView;
    protected LinearLayout lightingLayout;
    protected RecyclerView busRecycler;
    protected RelativeLayout mapLayout;
    protected EditText searchEditText;
    protected ImageView clearSearchButton;
    private LiveBusAdapter busAdapter;
    private PeltaliaLetterSpacingSpanTextView titleTextView;
    private View mapFragmentView;
    protected GoogleMap map;
    /**
     * Number of buses per route in the latest response, keyed by the route value; it is rebuilt
     * from scratch on every response.
     */
    private HashMap<String, Integer> busCounts;
    /**
     * Routes in the order they were first seen in the response, so the summary adapter can list
     * them in a stable order alongside busCounts.
     */
    private ArrayList<String> routeNames;
    /**
     * The subset of allBuses that matches the current search text; both the markers and the
     * recycler are drawn from this list.
     */
    ArrayList<BusStatus> visibleBuses;
    /**
     * Every bus from the latest response, unfiltered, kept so the search box can refilter without
     * another network request.
     */
    ArrayList<BusStatus> allBuses;
    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * thread that built the activity.
     */
    public  Handler refreshHandler = new Handler();
    /**
     * Each run requests fresh data and then posts itself again, so one scheduleRefresh call starts
     * a repeating chain that only the removeCallbacks call in onDestroy ends.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestLiveBuses();
            scheduleRefresh();
        }
    };

    /**
     * Binds the layout views to the fields; it must run after setContentView and before the
     * listeners in onCreate are attached to these views.
     */
    private void initUI()
    {
        mapListToggle = (CheckBox)findViewById(ViewIds.map_list_cb);
        aggregateListView = (ListView) findViewById(ViewIds.live_bus_aggregate_count);
        lightingLayout =(LinearLayout)findViewById(ViewIds.lighting_layout);
        busRecycler = (RecyclerView) findViewById(ViewIds.live_bus_recycler);
        mapLayout = (RelativeLayout)findViewById(ViewIds.mapRL);
        searchEditText = (EditText) findViewById(ViewIds.search_contacts);
        TextView noResultsFound = (TextView) findViewById(ViewIds.no_results_found);
        clearSearchButton = (ImageView)findViewById(ViewIds.clear_search);

        titleTextView = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
        titleTextView.setSpacing(10);
        // The title extra is optional; without it the title view keeps whatever text the layout
        // gives it.
        if(getIntent() != null && getIntent().hasExtra("title"))
        {
            titleTextView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    /**
     * Rebuilds all four collections and clears every marker before repopulating, so nothing from a
     * previous refresh survives; it relies on map already being set, which holds because the first
     * request is only made from onMapReady.
     */
    private void showBuses(BusResponse busResponse) {

        busCounts.clear();
        routeNames.clear();
        visibleBuses.clear();
        allBuses.clear();
        map.clear();
        // On a null or empty response only the clearing and the redraw below take place, so the
        // map and list end up empty and the summary list keeps its previous adapter.
        if (busResponse != null && busResponse.getData() != null && busResponse.getData().size() > 0) {

            List<BusStatus> busList = new ArrayList<>();
            long totalVelocity = 0;
            for (int i = 0; i < busResponse.getData().size(); i++) {
                // Current passenger counts are summed, with a null count treated as 0; for counts
                // 10, null and 25 the total is 35.
                totalVelocity += busResponse.getData().get(i).getCurrentPassengers() != null ? busResponse.getData().get(i).getCurrentPassengers() : 0;
                busList.add(busResponse.getData().get(i));

                // The current search text is applied here, so a refresh that arrives while the
                // user is filtering keeps the filter.
                if (matchesSearch(busResponse.getData().get(i))) {
                    visibleBuses.add(busResponse.getData().get(i));
                }

                allBuses.add(busResponse.getData().get(i));

                    // Tallies buses per route; for routes A, B, A this gives busCounts {A:2, B:1}
                    // and routeNames [A, B], with each route added to routeNames only on its first
                    // appearance.
                    if(busCounts != null && busCounts.containsKey(busResponse.getData().get(i).getBusRoute())) {
                        int freq = busCounts.get(busResponse.getData().get(i).getBusRoute());
                        freq++;
                        busCounts.put(busResponse.getData().get(i).getBusRoute(), freq);
                    } else {
                        busCounts.put(busResponse.getData().get(i).getBusRoute(), 1);
                        routeNames.add(busResponse.getData().get(i).getBusRoute());
                    }
            }

            int avgVelocity = 0;
            if(busResponse.getData() != null && busResponse.getData().size() > 0) {
                // Integer division truncates, so the total of 35 over 3 buses gives 11.
                avgVelocity = (int) totalVelocity / busResponse.getData().size();
            }

            // The summary adapter receives the per-route counts, the route order, the total number
            // of buses and the computed average.
            RouteCountAdapter feederWiseBusCountAdapter = new RouteCountAdapter(LiveBusActivity.this, busCounts, routeNames, busResponse.getData().size(), avgVelocity);
            aggregateListView.setAdapter(feederWiseBusCountAdapter);

        }
        // Plotting runs even when the response was empty, which leaves the map and recycler
        // showing no buses.
        plotBuses(visibleBuses);
    }

    /**
     * Matches case-insensitively on bus number, route or provider name, with the query trimmed; an
     * empty or all-space query matches every bus, and a null field simply does not match.
     */
    private boolean matchesSearch(BusStatus busStatus) {
        String query = searchEditText.getText().toString().trim().toLowerCase();
        return query.length() == 0
                || (busStatus.getBusNo() != null && busStatus.getBusNo().toLowerCase().contains(query))
                || (busStatus.getBusRoute() != null && busStatus.getBusRoute().toString().toLowerCase().contains(query))
                || (busStatus.getProviderName() != null && busStatus.getProviderName().toLowerCase().contains(query));
    }

    /**
     * Both callers pass visibleBuses, and the recycler adapter is built from visibleBuses
     * directly, so the list and the markers always show the same buses.
     */
    private void plotBuses(List<BusStatus> busList)
    {

        busAdapter = new LiveBusAdapter(LiveBusActivity.this, visibleBuses);
        busRecycler.setAdapter(busAdapter);

        if( busList != null && busList.size() > 0) {

            for (BusStatus busStatus : busList) {
                if (busStatus != null) {
                    // Coordinates are turned into strings and parsed, so a null or non-numeric
                    // latitude or longitude makes parseDouble throw a NumberFormatException.
                    LatLng location = new LatLng(Double.parseDouble("" + busStatus.getLatitude()), Double.parseDouble("" + busStatus.getLongitude()));
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(DrawableResources.live_bus_icon);
                    MarkerOptions options = new MarkerOptions().position(location).title("" + busStatus.getBusNo())
                            .snippet("" + busStatus.getStatus()).icon(bitmapDescriptor);
                    Marker marker = map.addMarker(options);
                    // The bus object is stored on the marker so that onMarkerClick can recover it
                    // and open the detail sheet.
                    marker.setTag(busStatus);
                    // The camera jumps to each marker in turn at zoom 10, so after the loop it
                    // rests on the last bus in the list.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 10f));
                }
            }
        }
    }

    /**
     * Only the progress dialog is dismissed here; the screen does not otherwise change for this
     * result.
     */
    @Override
    public void onSyncMessage(Context context, String channel) {
        ProgressDialogUtils.dismissDialog();

    }

    /**
     * Of the SyncListener results, this screen acts only on the bus status result and the message
     * result; the remaining callbacks are left empty.
     */
    @Override
    public void onSyncRecords(Context context, List<CameraInfo> records) {

    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> records) {

    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse overview) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> stations) {

    }

    /**
     * The progress dialog shown in requestLiveBuses is dismissed here before the response is
     * drawn.
     */
    @Override
    public void onSyncStatus(Context context, BusResponse busStatusList) {
        ProgressDialogUtils.dismissDialog();
        showBuses(busStatusList);
    }

    @Override
    public void onSyncJson(Context context, JSONObject jsonObject) {

    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> categories) {

    }

    /**
     * Runs from onMapReady, once map has been assigned.
     */
    protected void initializeMapViews()
    {
        zoomCurrentLocation();
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> measurements) {

    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse vehicleListResponse) {

    }

    @Override
    public void onSyncFiltered(Context context, List<KeyValue> entries, String firstValue, String secondValue, String thirdValue, String totalOperative) {

    }

    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> events) {

    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection featureCollection) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists and maps below are created before any presenter callback or text change can
        // use them.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_live_bus);
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ?
                        BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY,
                true, "fromstp");
        initUI();
        visibleBuses = new ArrayList<BusStatus>();
        allBuses = new ArrayList<BusStatus>();
        busCounts = new HashMap<String, Integer>();
        routeNames = new ArrayList<String>();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        // onMapReady is delivered later through the callback, and the first data request and the
        // refresh chain start from there.
        mapFragment.getMapAsync(this);
        new GoogleMapUtils();

        // Checked shows the map layout and hides the list layout; unchecked does the reverse.
        mapListToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    mapLayout.setVisibility(View.VISIBLE);
                    lightingLayout.setVisibility(View.GONE);
                }
                else
                {
                    mapLayout.setVisibility(View.GONE);
                    lightingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mapFragmentView = mapFragment.getView();
        busRecycler.setLayoutManager(new LinearLayoutManager(this));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The filter here matches the rules in matchesSearch: trimmed, case-insensitive
                // matching on bus number, route or provider name.
                if (charSequence != null && charSequence.toString().length() > 0 && charSequence.toString().trim() != null &&
                        charSequence.toString().trim().length() > 0) {
                    if (map != null) {
                        map.clear();
                    }
                    visibleBuses.clear();
                    for(int j=0; j<allBuses.size(); j++) {

                        if((allBuses.get(j).getBusNo() != null && allBuses.get(j).getBusNo().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) ||
                                (allBuses.get(j).getBusRoute() != null && allBuses.get(j).getBusRoute().toString().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) ||
                                (allBuses.get(j).getProviderName() != null && allBuses.get(j).getProviderName().toLowerCase().contains(charSequence.toString().trim().toLowerCase()))) {

                            visibleBuses.add(allBuses.get(j));
                        }

                    }
                }else{
                    if (map != null) {
                        map.clear();
                    }
                    visibleBuses.clear();
                    visibleBuses.addAll(allBuses);
                }

                // Markers were cleared above, so replotting after each keystroke leaves exactly
                // one marker per visible bus.
                plotBuses(visibleBuses);

                // Visibility follows the raw text, not the trimmed text; typing two spaces shows
                // the clear button while all buses stay listed.
                if(charSequence != null && charSequence.toString().length() > 0){

                    clearSearchButton.setVisibility(View.VISIBLE);
                }else{

                    clearSearchButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // This runs after the listener is attached, so if it changes the checkbox state the
        // listener shows the map layout first.
        mapListToggle.setChecked(true);

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Emptying the text fires onTextChanged, which restores all buses and hides this
                // button.
                searchEditText.setText("");
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        // The marker tap handler is registered before any markers exist, so every bus marker added
        // later reaches onMarkerClick.
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Uses mapFragmentView, set in onCreate. It finds a view in the map fragment by one
        // numeric id, then a view in that view's parent by another; when the second lookup finds
        // nothing, the layout change is skipped.
        View locationButton = ((View) mapFragmentView.findViewById(Integer.parseInt("1")).
                getParent()).findViewById(Integer.parseInt("2"));

        // move the my-location button to the bottom right
        if (locationButton != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            // Passing 0 for ALIGN_PARENT_TOP removes that rule so it cannot conflict with the
            // bottom alignment; setMargins takes pixels, here 30 from the right and 330 from the
            // bottom.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 330);
        }
        initializeMapViews();

        // The first request is made at once, and scheduleRefresh only queues the next request
        // after the delay.
        requestLiveBuses();
        scheduleRefresh();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The detail sheet opens only if the marker's info window is not already showing, and only
        // when the tag is a BusStatus placed by plotBuses.
        if(!marker.isInfoWindowShown()) {
            if (marker.getTag() instanceof BusStatus) {
                BusStatus marketInInfoWindow = (BusStatus) marker.getTag();
                if (marketInInfoWindow != null) {
                    showBusInfo(marketInInfoWindow);
                }
            }
        }

        // Returning false lets the map also do its default marker handling, showing the info
        // window and centering on the marker.
        return false;
    }

    @Override
    public void onSyncCount(Context context, LampSummary stats) {

    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> vehicleStatuses) {

    }

    @Override
    public void onSyncSettings(Context context, VehicleStats vehicleStats) {

    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> readings) {

    }

    /**
     * A new presenter is created for each request; the response arrives through onSyncStatus or
     * onSyncMessage, which dismiss the dialog.
     */
    public void requestLiveBuses()
    {
        DashboardPresenter dashboardPresenter = new DashboardPresenter(this);
        if(Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            dashboardPresenter.postRequestSingle(this, "LiveBus_CKC_2.0");
        } else {
            Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    // refresh the live bus data every five minutes
    public void scheduleRefresh()
    {
        // The delay is in milliseconds: 300000 ms divided by 60000 is 5 minutes.
        refreshHandler.postDelayed(refreshTask, 300000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending refresh stops the self-reposting chain, so no request is made after
        // the activity is gone.
        refreshHandler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    /**
     * Builds a bottom sheet for one bus from the live info-window layout; each value is shown
     * after a ": " prefix, so a null field appears as ": null".
     */
    public void showBusInfo(final BusStatus busStatus)
    {
        final TextView busNumberTv;
        final TextView busIdTv;
        final TextView busRouteTv;
        final TextView velocityTv;
        final TextView conductorIdTv;
        final TextView conductorPhoneTv;
        final TextView statusTv;
        final TextView distanceTv;
        final TextView currentPassengersTv;
        final TextView directionsTv;
        final TextView providerTv;
        final TextView totalPassengersTv;

        LinearLayout busNumberLayout, busRoutelayout, velocitylayout, conductorIdlayout, statuslayout, distancelayout,
                conductorPhoneLayout, directionsLayout, currentPassengersLayout, totalPassengersLayout, providerLayout;

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(LayoutIds.map_info_window_live, null);

        busNumberTv = (TextView) sheetView.findViewById(ViewIds.bus_number_value);
        busIdTv = (TextView) sheetView.findViewById(ViewIds.bus_number);
        busRouteTv = (TextView) sheetView.findViewById(ViewIds.bus_route_value);
        velocityTv = (TextView) sheetView.findViewById(ViewIds.speed_value);
        conductorIdTv = (TextView) sheetView.findViewById(ViewIds.fconductor_id_value);
        conductorPhoneTv = (TextView) sheetView.findViewById(ViewIds.conductor_phone_number_value);
        statusTv = (TextView) sheetView.findViewById(ViewIds.status_value);
        distanceTv = (TextView) sheetView.findViewById(ViewIds.distance);
        currentPassengersTv = (TextView) sheetView.findViewById(ViewIds.current_passengers_value);
        directionsTv = (TextView) sheetView.findViewById(ViewIds.directions);
        providerTv = (TextView) sheetView.findViewById(ViewIds.provider_value);
        totalPassengersTv = (TextView) sheetView.findViewById(ViewIds.total_passengers_value);

        busNumberLayout = (LinearLayout) sheetView.findViewById(ViewIds.bus_number_layout);
        busRoutelayout = (LinearLayout) sheetView.findViewById(ViewIds.bus_route_layout);
        velocitylayout = (LinearLayout) sheetView.findViewById(ViewIds.speed_layout);
        conductorIdlayout = (LinearLayout) sheetView.findViewById(ViewIds.conductor_id_layout);
        statuslayout = (LinearLayout) sheetView.findViewById(ViewIds.status_layout);
        distancelayout = (LinearLayout) sheetView.findViewById(ViewIds.distance_layout);
        conductorPhoneLayout = (LinearLayout) sheetView.findViewById(ViewIds.conductor_phone_number_layout);
        directionsLayout = (LinearLayout) sheetView.findViewById(ViewIds.directions_layout);
        currentPassengersLayout = (LinearLayout) sheetView.findViewById(ViewIds.current_passengers_layout);
        totalPassengersLayout = (LinearLayout) sheetView.findViewById(ViewIds.total_passengers_layout);
        providerLayout = (LinearLayout) sheetView.findViewById(ViewIds.provider_layout);

        busNumberTv.setText(": " + busStatus.getBusNo());
        busRouteTv.setText(": " + busStatus.getBusRoute());
        velocityTv.setText(": " + busStatus.getSpeed() + " kmph");
        statusTv.setText(": " + busStatus.getStatus());
        conductorIdTv.setText(": " + busStatus.getConductorId());
        conductorPhoneTv.setText(": " + busStatus.getConductorContactNo());
        currentPassengersTv.setText(": " + busStatus.getCurrentPassengers());
        totalPassengersTv.setText(": " + busStatus.getTotalPassengers());
        providerTv.setText(": " + busStatus.getProviderName());
        // Shows ": -" when no current location is known; otherwise it passes the bus coordinates,
        // parsed with parseDouble, and the current location to Utilities.distance.
        distanceTv.setText(getCurrentLocation(getApplicationContext()) == null ? ": -" : ": " + Utilities.distance(Double.parseDouble(busStatus.getLatitude()), Double.parseDouble(busStatus.getLongitude()), getCurrentLocation(getApplicationContext()).latitude, getCurrentLocation(getApplicationContext()).longitude));

        directionsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri gmmIntentUri = Uri.parse("google.navigation:q="+ busStatus.getLatitude() + "," + busStatus.getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }else{
                    try{

                        Intent in = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(in);
                    }catch(ActivityNotFoundException e){
                        e.printStackTrace();
                    }
                }
            }
        });

        directionsTv.setVisibility(View.GONE);


        // A fresh dialog and view are created on each tap, so every tap shows the data from that
        // marker's tag.
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

    }

    /**
     * The lint warning is suppressed because permission is checked by hand below before the
     * my-location layer is turned on.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation()
    {
        // Does nothing until a current location is known and the map is ready; it only changes map
        // UI settings and never moves the camera.
        if(getCurrentLocation(getApplicationContext()) != null) {
            if (null != map) {
                // Show the zoom controls and hide the map toolbar
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(false);

                // The my-location layer is turned on only when both fine and coarse location
                // permission are granted; otherwise it is turned off explicitly.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&
                        ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED ) {

                    // enable the my-location blue-dot layer in Maps
                    map.setMyLocationEnabled(true);


                }else{
                    map.setMyLocationEnabled(false);
                }
            }

        }
    }
}
