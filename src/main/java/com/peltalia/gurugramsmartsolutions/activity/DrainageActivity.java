/*
 * Shows drainage monitoring stations as status-coloured markers on a Google Map, with online,
 * offline, error and total counts, a text search and a bottom-sheet detail view. Once the map is
 * ready it requests the data; the result arrives through the onSyncBatch callback and is copied
 * into two shared lists. The full set is kept in allItems and the drawn subset in filteredItems.
 * Search rebuilds filteredItems from allItems and redraws the markers. Each marker carries its
 * station as its tag, so a marker tap can open the matching detail sheet.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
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
import com.peltalia.customviews.MapWrapperLayout;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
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

public class DrainageActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SyncListener {

    protected MapWrapperLayout mapWrapper;
    protected GoogleMap map;
    protected CheckBox mapListCheckBox;
    protected LinearLayout lightingLayout;
    protected EditText searchEditText;
    protected ImageView clearSearchIcon;
    /**
     * allItems is the full last batch and is never filtered; filteredItems is what the map
     * currently shows. Both are created in onCreate and must exist before any sync or search
     * callback runs.
     */
    ArrayList<WaterQualityStation> filteredItems, allItems;
    protected TextView onlineCountView, offlineCountView, totalCountView, errorCountView;
    private ImageView infoIcon;
    private View mapView;
    private PeltaliaLetterSpacingSpanTextView titleView;

    /**
     * Places one marker per station with parseable coordinates and tallies the status counters
     * shown in the header. Only the initial load uses this method; search redraws go through
     * updateMarkers, so the header counts keep the values set here.
     */
    private void addMarkersWithCounts(ArrayList<WaterQualityStation> dataItems) {
        // A null or empty batch leaves the map and the count views untouched.
        if (dataItems != null && !dataItems.isEmpty()) {
            int totalCount = 0, onlineCount = 0, offlineCount = 0, errorCount = 0, otherCount = 0;
            for (WaterQualityStation item : dataItems) {
                try {
                    // Coordinates are read through toString, so string and numeric values both
                    // work; a missing or empty one skips the station, and it is left out of every
                    // count.
                    if (item.getLat() != null && item.getLng() != null && !TextUtils.isEmpty(item.getLat().toString()) && !TextUtils.isEmpty(item.getLng().toString())) {
                        Double lat = Double.parseDouble(item.getLat().toString());
                        Double lon = Double.parseDouble(item.getLng().toString());
                        LatLng point = new LatLng(lat, lon);

                        BitmapDescriptor markerIcon;
                        // Status is matched case-insensitively. Anything other than online,
                        // offline or error, null included, gets the plain icon and is counted only
                        // in the total. For example, three "online", one "Error" and two null
                        // statuses give total 6, online 3, offline 0 and error 1.
                        if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("online")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage_online);
                            onlineCount++;
                        } else if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("offline")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage_offline);
                            offlineCount++;
                        } else if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("error")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage_error);
                            errorCount++;
                        } else {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage);
                            otherCount++;
                        }
                        // Appending an empty string turns a null provider name into the text
                        // "null" as the title. The snippet shows the industry id after the
                        // localised label.
                        MarkerOptions drainageMarker = new MarkerOptions()
                                .position(point)
                                .title(item.getProvidername() + "")
                                .snippet(getString(StringResourceIds.gss_industry_id) + ": " + item.getIndustryid())
                                .icon(markerIcon);
                        Marker newMarker = map.addMarker(drainageMarker);
                        // The tag is what onMarkerClick reads back to find the station for the
                        // detail sheet.
                        newMarker.setTag(item);
                        // The camera jumps on every marker, so it ends centred on the last station
                        // placed, at zoom 10.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10.0f));
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            // The total is the sum of the four buckets, so it equals the number of stations that
            // reached the status check.
            totalCount = onlineCount + offlineCount + errorCount + otherCount;
            totalCountView.setText(totalCount + "");
            onlineCountView.setText(onlineCount + "");
            offlineCountView.setText(offlineCount + "");
            errorCountView.setText(errorCount + "");
        }
    }

    /**
     * Fills the drainage info layout from one station and shows it in a bottom sheet. Any
     * exception while building or showing the sheet is logged, and no sheet appears.
     */
    private void showDrainageInfoDialog(WaterQualityStation clickedStation) {
        try {
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View drainageInfoView = getLayoutInflater().inflate(LayoutIds.map_info_window_drainage_system, null);
            TextView bodValueTV = (TextView) drainageInfoView.findViewById(ViewIds.bod_value);
            TextView codValueTV = (TextView) drainageInfoView.findViewById(ViewIds.cod_value);
            TextView tssValueTV = (TextView) drainageInfoView.findViewById(ViewIds.tss_value);
            TextView phValueTV = (TextView) drainageInfoView.findViewById(ViewIds.ph_value);
            TextView flowValueTV = (TextView) drainageInfoView.findViewById(ViewIds.flow_value);
            TextView locationValueTV = (TextView) drainageInfoView.findViewById(ViewIds.location_value);
            TextView providerValueTV = (TextView) drainageInfoView.findViewById(ViewIds.provider_value);
            TextView lastUpdatedValueTV = (TextView) drainageInfoView.findViewById(ViewIds.lastupdated_value);
            TextView viewOnMapTV = (TextView) drainageInfoView.findViewById(ViewIds.directions);
            TextView stationIdValueTV = (TextView) drainageInfoView.findViewById(ViewIds.stattionid_value);
            TextView industryIdTV = (TextView) drainageInfoView.findViewById(ViewIds.industryid_value);
            TextView doValueTV = (TextView) drainageInfoView.findViewById(ViewIds.do_value);
            TextView addressValueTV = (TextView) drainageInfoView.findViewById(ViewIds.address_value);
            TextView statusTV = (TextView) drainageInfoView.findViewById(ViewIds.status);


            // Each reading follows the same rule. A literal "err" shows a warning sign; "-", null
            // or empty shows a zero with the unit; any other value is shown as it comes. Only the
            // zero case adds a unit, except for dissolved oxygen.
            if (clickedStation.getBod() != null && !TextUtils.isEmpty(clickedStation.getBod().toString())) {
                if (clickedStation.getBod().toString().equalsIgnoreCase("err"))
                    bodValueTV.setText(": ⚠️");
                else if (clickedStation.getBod().toString().equalsIgnoreCase("-"))
                    bodValueTV.setText(": 0.0 Mg/l");
                else
                    bodValueTV.setText(": " + clickedStation.getBod());
            } else
                bodValueTV.setText(": 0.0 Mg/l");

            if (clickedStation.getCod() != null && !TextUtils.isEmpty(clickedStation.getCod().toString())) {
                if (clickedStation.getCod().toString().equalsIgnoreCase("err"))
                    codValueTV.setText(": ⚠️");
                else if (clickedStation.getCod().toString().equalsIgnoreCase("-"))
                    codValueTV.setText(": 0.0 Mg/l");
                else
                    codValueTV.setText(": " + clickedStation.getCod());
            } else
                codValueTV.setText(": 0.0 Mg/l");

            if (clickedStation.getTss() != null && !TextUtils.isEmpty(clickedStation.getTss().toString())) {
                if (clickedStation.getTss().toString().equalsIgnoreCase("err"))
                    tssValueTV.setText(": ⚠️");
                else
                    tssValueTV.setText((clickedStation.getTss().toString().equalsIgnoreCase("-") ? ": 0.0 Mg/l" : (":" + clickedStation.getTss())));
            } else
                tssValueTV.setText((": 0.0 Mg/l"));

            if (clickedStation.getPH() != null && !TextUtils.isEmpty(clickedStation.getPH().toString())) {
                if (clickedStation.getPH().toString().equalsIgnoreCase("err"))
                    phValueTV.setText(": ⚠️");
                else if (clickedStation.getPH().toString().equalsIgnoreCase("-"))
                    phValueTV.setText(": 0.0 pH");
                else
                    phValueTV.setText(": " + clickedStation.getPH());
            } else
                phValueTV.setText(": 0.0 pH");


            if (clickedStation.getFlow() != null && !TextUtils.isEmpty(clickedStation.getFlow().toString())) {
                if (clickedStation.getFlow().toString().equalsIgnoreCase("err"))
                    flowValueTV.setText(": ⚠️");
                else if (clickedStation.getFlow().toString().equalsIgnoreCase("-"))
                    flowValueTV.setText(": 0.0 m3/day");
                else
                    flowValueTV.setText(": " + clickedStation.getFlow());
            } else
                flowValueTV.setText(": 0.0 m3/day");


            if (clickedStation.getStationid() != null && !TextUtils.isEmpty(clickedStation.getStationid().toString())) {
                // An Integer id is formatted with %d in the default locale; any other type, such
                // as a String "STN-7", is shown through %s. A null or empty id shows ": - ".
                stationIdValueTV.setText(clickedStation.getStationid() instanceof Integer ? String.format(Locale.getDefault(), ": %d", Integer.parseInt(clickedStation.getStationid().toString())) : String.format(": %s", clickedStation.getStationid().toString()));
            } else {
                stationIdValueTV.setText(": - ");
            }

            // Dissolved oxygen gets no empty-string check. A null value or "-" shows ": 0.0 mg/L",
            // and every other value except "err" has " mg/L" appended.
            if (clickedStation.getDO() != null && clickedStation.getDO().toString().equalsIgnoreCase("err"))
                doValueTV.setText(": ⚠️");
            else
                doValueTV.setText(((clickedStation.getDO() == null || clickedStation.getDO().toString().equalsIgnoreCase("-")) ? ": 0.0 mg/L" : (": " + clickedStation.getDO() + " mg/L")));

            if (clickedStation.getIndustryid() != null && !TextUtils.isEmpty(clickedStation.getIndustryid().toString())) {
                industryIdTV.setText(clickedStation.getIndustryid() instanceof Integer ? String.format(Locale.getDefault(), ": %d", Integer.parseInt(clickedStation.getIndustryid().toString())) : String.format(": %s", clickedStation.getIndustryid().toString()));
            } else {
                industryIdTV.setText(": - ");
            }

            // The timestamp is expected as ISO form with milliseconds and a trailing Z, such as
            // 2024-01-05T10:15:30.000Z, and is shown as 05-01-2024 10:15:30 after conversion by
            // DateUtils.
            lastUpdatedValueTV.setText(String.format(": %s", DateUtils.convertDateFormat(clickedStation.getLastUpdated(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MM-yyyy HH:mm:ss", true)));
            locationValueTV.setText(String.format(": %s", TextUtils.isEmpty(clickedStation.getLocationname()) ? " - " : clickedStation.getLocationname()));
            providerValueTV.setText(String.format(": %s", TextUtils.isEmpty(clickedStation.getProvidername()) ? " - " : clickedStation.getProvidername()));
            // Status is concatenated as it is, so a null status shows ": null".
            statusTV.setText(": " + clickedStation.getStatus());
            addressValueTV.setText(String.format(": %s", !TextUtils.isEmpty(clickedStation.getAddress()) ? clickedStation.getAddress() : " - "));
            viewOnMapTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickedStation.getLat() != null && clickedStation.getLng() != null) {
                        // Builds a navigation URI from the raw coordinates; latitude 28.5 and
                        // longitude 77.1 give "google.navigation:q=28.5,77.1".
                        String locationNamePlusAddress = "google.navigation:q=" + clickedStation.getLat().toString() + "," + clickedStation.getLng().toString();
                        Uri gmmIntentUri = Uri.parse(locationNamePlusAddress);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // The intent is first tied to the Google Maps package. When no activity
                        // resolves it, a second ACTION_VIEW intent with no package lets any
                        // handler take it, and a missing handler is caught.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mapIntent);
                        } else {
                            try {
                                Intent mapIntent2 = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                startActivity(mapIntent2);

                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mBottomSheetDialog.setContentView(drainageInfoView);
            mBottomSheetDialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Binds the views that later code depends on, wires the legend popup and sets the title from
     * the launching intent. It must run after setContentView and before the checkbox and search
     * listeners in onCreate use these fields.
     */
    private void initUI() {
        mapListCheckBox = findViewById(ViewIds.map_list_cb);
        mapWrapper = findViewById(ViewIds.mapRL);
        searchEditText = findViewById(ViewIds.search_contacts);
        TextView noResultsTextView = findViewById(ViewIds.no_results_found);
        clearSearchIcon = findViewById(ViewIds.clear_search);
        titleView = findViewById(ViewIds.title_tv);
        infoIcon = findViewById(ViewIds.infoIconIVID);
        totalCountView = (TextView) findViewById(ViewIds.total_drainage_value);
        offlineCountView = (TextView) findViewById(ViewIds.total_drainage_off_value);
        errorCountView = (TextView) findViewById(ViewIds.total_drainage_error_value);
        onlineCountView = (TextView) findViewById(ViewIds.total_drainage_on_value);
        lightingLayout = findViewById(ViewIds.lighting_layout);

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(LayoutIds.drainage_legends_layout, null);

                // The legend popup wraps its content and closes on an outside touch, because it is
                // both focusable and outside-touchable.
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // The y offset lifts the popup above the icon's bottom edge. For an icon 40 px
                // tall the base offset is -60, plus whatever height value the window reports.
                popupWindow.showAsDropDown(infoIcon, 0, -(int) (infoIcon.getHeight() * 1.5f) + popupWindow.getHeight());


            }
        });
        titleView.setSpacing(10);

        if (getIntent() != null && getIntent().hasExtra("title")) {
            // The title extra is upper-cased for display; without the extra the layout's own title
            // stays.
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());

        }
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before truncating so the result
     * rounds. At density 2.0, 59 dp gives 59*2+0.5 = 118.5, truncated to 118; at density 1.5 it
     * gives 89.
     */
    public static int dpToPx(Context context, float valueInDp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (valueInDp * scale + 0.5f);
    }

    /**
     * Replaces both station lists with the new batch and draws it. The work is posted to the
     * looper of the thread that creates the handler, so it runs as a later message instead of
     * inside the sync callback.
     */
    private void setDrainageData(final List<WaterQualityStation> dataItems) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both lists are cleared before the null check, so an empty or null batch empties
                // them. The existing markers and counts stay as they were.
                filteredItems.clear();
                allItems.clear();
                if (dataItems != null && !dataItems.isEmpty()) {
                    filteredItems.addAll(dataItems);
                    allItems.addAll(dataItems);
                    addMarkersWithCounts(filteredItems);
                }
                // The progress dialog opened by fetchDrainageData is dismissed here whether or not
                // data arrived.
                ProgressDialogUtils.dismissDialog();
            }
        });
    }


    /**
     * Redraws markers for the given list, using the same icon rules as addMarkersWithCounts but
     * without touching the header counts. The caller must clear the map first or markers will
     * stack.
     */
    private void updateMarkers(ArrayList<WaterQualityStation> dataItems) {
        if (dataItems != null && !dataItems.isEmpty()) {
            for (WaterQualityStation item : dataItems) {
                try {
                    if (item.getLat() != null && item.getLng() != null && !TextUtils.isEmpty(item.getLat().toString()) && !TextUtils.isEmpty(item.getLng().toString())) {
                        Double lat = Double.parseDouble(item.getLat().toString());
                        Double lon = Double.parseDouble(item.getLng().toString());
                        LatLng point = new LatLng(lat, lon);

                        BitmapDescriptor markerIcon;
                        if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("online")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage_online);
                        } else if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("offline")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage_offline);
                        } else if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("error")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage_error);
                        } else {
                            markerIcon = BitmapDescriptorFactory.fromResource(DrawableResources.marker_drainage);
                        }
                        MarkerOptions drainageMarker = new MarkerOptions()
                                .position(point)
                                .title(TextUtils.isEmpty(item.getProvidername()) ? " - " : item.getProvidername())
                                .snippet(getString(StringResourceIds.gss_industry_id) + ": " + item.getIndustryid())
                                .icon(markerIcon);
                        Marker newMarker = map.addMarker(drainageMarker);
                        newMarker.setTag(item);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10.0f));
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    @Override
    public void onSyncMessage(Context context, String message) {
        ProgressDialogUtils.dismissDialog();

    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> dataItems) {

    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> dataItems) {
        setDrainageData(dataItems);
    }

    /**
     * Asks for both storage permissions together when either is missing; request code 4 is the one
     * onRequestPermissionsResult checks.
     */
    public void checkStoragePermission() {
        // Check if the storage permissions are granted
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse response) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> dataItems) {

    }

    @Override
    public void onSyncStatus(Context context, BusResponse response) {

    }

    @Override
    public void onSyncJson(Context context, JSONObject response) {

    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> dataItems) {


    }

    /**
     * The map-ready step that lets subclasses hook in; here it only applies the location settings
     * in zoomCurrentLocation.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> dataItems) {

    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse summaryResponse) {
    }


    @Override
    public void onSyncFiltered(Context context, List<KeyValue> emiseedItems, String deviceFilterId, String locationId, String fromDate, String toDate) {

    }


    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> dataItems) {
    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection response) {

    }

    /**
     * The lists are created after initUI and before getMapAsync. The map callback, which starts
     * the fetch, is delivered later, so the lists exist before any data arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_drainage);


        // The notification flag is BuildConfig.SHOW_NOTIFICATION only for a logged-in user,
        // otherwise false.
        setToolBar(true, BuildConfig.SHOW_GROUP, (
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())) ?
                BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY,
                true, "fromstp");

        initUI();
        filteredItems = new ArrayList();
        allItems = new ArrayList();


        SupportMapFragment mv = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        mv.getMapAsync(this);
        mapView = mv.getView();
        GoogleMapUtils googleMapUtils = new GoogleMapUtils();
        // Checked shows the map and legend icon and hides the other layout; unchecked does the
        // reverse.
        mapListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        // Checking the box fires the listener when its state changes, so the screen opens on the
        // map view.
        mapListCheckBox.setChecked(true);

        Handler mHandler = new Handler();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // The filtering is posted to the UI thread's handler, so it runs after the edit
                // event finishes. Each keystroke queues one full rebuild.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The query is trimmed but the length test uses the raw text. A query of
                        // spaces only shows every station while still showing the clear icon.
                        if (charSequence != null && charSequence.toString().length() > 0 && charSequence.toString().trim() != null && charSequence.toString().trim().length() > 0) {
                            // map.clear removes every marker in both branches, so updateMarkers
                            // always draws onto an empty map.
                            map.clear();
                            filteredItems.clear();
                            for (int temp = 0; temp < allItems.size(); temp++) {
                                // A station matches when its location name or provider name
                                // contains the trimmed query, ignoring case. For example, "sec"
                                // matches a location named "Sector 29".
                                if ((allItems.get(temp).getLocationname() != null && allItems.get(temp).getLocationname().length() > 0 && allItems.get(temp).getLocationname().toLowerCase().contains(charSequence.toString().trim().toLowerCase()))
                                        || (allItems.get(temp).getProvidername() != null && allItems.get(temp).getProvidername().length() > 0 && allItems.get(temp).getProvidername().toLowerCase().contains(charSequence.toString().trim().toLowerCase()))) {
                                    filteredItems.add(allItems.get(temp));
                                }
                            }
                        } else {
                            map.clear();
                            filteredItems.clear();
                            filteredItems.addAll(allItems);
                        }
                        updateMarkers(filteredItems);
                        if (charSequence != null && charSequence.toString().length() > 0) {
                            clearSearchIcon.setVisibility(View.VISIBLE);
                        } else {
                            clearSearchIcon.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers the watcher, which restores all stations and hides
                // this icon.
                searchEditText.setText("");
            }
        });
        checkStoragePermission();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        // The wrapper receives the map and a 59 dp offset converted to pixels.
        this.mapWrapper.init(this.map, dpToPx(this, 59f));
        this.map.setOnMarkerClickListener(this);
        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);

        LatLng center = new LatLng(28.4595, 77.0266);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 10));

        initializeMapViews();
        // Get the my-location button through the map fragment's internal view ids
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        // and next place it, on bottom right (as Google Maps app)
        if (locationButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 330);
        }
        fetchDrainageData();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean flag = false;
        if (!marker.isInfoWindowShown() && marker.getTag() instanceof WaterQualityStation) {
            WaterQualityStation drainageStation = (WaterQualityStation) marker.getTag();
            if (drainageStation != null)
                showDrainageInfoDialog(drainageStation);
        }
        return flag;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            String permission = permissions[0];

            // A denial shows the toast only when the system reports that no rationale should be
            // shown for the first permission. Otherwise it stays silent.
            if (requestCode == 4) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            Utilities.showToast(DrainageActivity.this, getString(StringResourceIds.permission_storage_denied));
                        }
                    }
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSyncSettings(Context context, VehicleStats settingsDataItems) {

    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> dataItems) {

    }

    @Override
    public void onSyncCount(Context context, LampSummary countResponse) {

    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> dataItems) {

    }

    /**
     * Starts the drainage data request through the presenter with a fixed request key, showing a
     * progress dialog until a sync callback dismisses it. When the device is offline it only shows
     * a toast, and nothing loads until the activity is recreated.
     */
    public void fetchDrainageData() {
        DashboardPresenter dashboardPresenter = new DashboardPresenter(this);
        if (Utilities.isOnline(DrainageActivity.this)) {
            ProgressDialogUtils.showDialog(
                    DrainageActivity.this,
                    getResources().getColor(com.peltalia.gurugramsmartsolutions.ColorIds.white),
                    getResources().getColor(com.peltalia.gurugramsmartsolutions.ColorIds.colorPrimaryDark)
            );
            dashboardPresenter.postRequestSingle(DrainageActivity.this, "STP-Callback-Data_DrainageSystem");
        } else {
            Utilities.showToast(DrainageActivity.this, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        if (getCurrentLocation(this.getApplicationContext()) != null && this.map != null) {
            this.map.getUiSettings().setZoomControlsEnabled(true);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                this.map.setMyLocationEnabled(true);
            else
                this.map.setMyLocationEnabled(false);
        }
    }
}
