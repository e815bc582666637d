/*
 * Shows a set of map features as markers whose icon is chosen by company name, lets the user
 * filter them by object id, and opens a bottom sheet with a feature's details and a directions
 * button when its marker is tapped. onCreate sets up the views, the two feature lists and the
 * search watcher, then asks for the map asynchronously. onMapReady configures the map and only
 * then requests the data, so markers are added after the map exists. The presenter answers through
 * the sync-listener callbacks, of which only onSyncDevice and onSyncMessage act here, and both end
 * by closing the progress dialog. allOfcList keeps every received feature, while visibleOfcList
 * holds the current search result that markers are drawn from.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.geojson.Feature;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own map-ready callback, marker-click listener and sync listener, so the presenter
 * created in fetchOfcData reports results straight back to this activity.
 */
public class OFCActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        SyncListener {

    protected EditText searchEditText;
    protected MapWrapperLayout mapWrapper;
    /**
     * Null until onMapReady runs; the marker and search code dereferences it, so it relies on data
     * arriving only after the map is ready.
     */
    protected GoogleMap googleMap;
    protected ImageView clearSearchButton;
    private PeltaliaLetterSpacingSpanTextView titleView;
    private View mapFragmentView;
    /**
     * Current search result; cleared and refilled on every text change and on every data load, and
     * it is the list that markers are drawn from.
     */
    ArrayList<Feature> visibleOfcList;
    /**
     * Master copy of every feature from the last response; the search filters from it, so it must
     * never be filtered itself.
     */
    ArrayList<Feature> allOfcList;


    /**
     * Fills a bottom sheet with one feature's properties and coordinates. Any exception, for
     * example from null properties or geometry, is logged and no sheet is shown.
     */
    private void showInfoDialog(final Feature feature) {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            // The layout's view ids are reused for these fields as they stand, so an id name need
            // not match the value shown, e.g. speed_value receives the company name.
            View view = getLayoutInflater().inflate(LayoutIds.map_info_window_ofc, null);
            ((TextView) view.findViewById(ViewIds.device_id_value)).setText(": " + feature.getProperties().getObjectid());
            ((TextView) view.findViewById(ViewIds.speed_value)).setText(": " + feature.getProperties().getCompanyName());
            ((TextView) view.findViewById(ViewIds.ward_name_value)).setText(": " + feature.getProperties().getTypeOfWork());
            ((TextView) view.findViewById(ViewIds.location_name_value)).setText(": " + feature.getProperties().getNoOfDuct());
            ((TextView) view.findViewById(ViewIds.vehicle_type_value)).setText(": " + feature.getProperties().getCreatedDate());
            ((TextView) view.findViewById(ViewIds.distance_travelled_value)).setText(": " + feature.getProperties().getEsrignssHRms());
            ((TextView) view.findViewById(ViewIds.status_value)).setText(": " + feature.getProperties().getEsrignssVRms());
            ((TextView) view.findViewById(ViewIds.last_updated_value)).setText(": " + feature.getProperties().getLastEditedDate());

            ((TextView) view.findViewById(ViewIds.provider_name_value)).setText(": " + feature.getGeometry().getCoordinates().get(1));
            ((TextView) view.findViewById(ViewIds.type_value)).setText(": " + feature.getGeometry().getCoordinates().get(0));

            ((TextView) view.findViewById(ViewIds.altitude_value)).setText(": " + feature.getProperties().getEsrignssAltitude());
            ((TextView) view.findViewById(ViewIds.pdop_value)).setText(": " + feature.getProperties().getEsrignssPdop());
            ((TextView) view.findViewById(ViewIds.vdop_value)).setText(": " + feature.getProperties().getEsrignssVdop());
            ((TextView) view.findViewById(ViewIds.hdop_value)).setText(": " + feature.getProperties().getEsrignssHdop());
            ((TextView) view.findViewById(ViewIds.fix_type_value)).setText(": " + feature.getProperties().getEsrignssFixtype());
            // Builds a turn-by-turn navigation URI from the tapped feature; coordinate index 1 is
            // used as latitude and index 0 as longitude, matching the GeoJSON order of longitude
            // then latitude.
            view.findViewById(ViewIds.directions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri mapIntentUri = Uri.parse("google.navigation:q=" + feature.getGeometry().getCoordinates().get(1) + "," + feature.getGeometry().getCoordinates().get(0));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapIntentUri);
                    // Restricting the intent to the maps app package makes it open there when
                    // installed; otherwise the unrestricted intent below lets any handler of the
                    // URI take it.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    OFCActivity context = OFCActivity.this;

                    // Try to invoke the intent.
                    if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(mapIntent);
                    } else {
                        // If no app at all can handle the navigation URI, the exception is printed
                        // and the tap does nothing.
                        try {
                            Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, mapIntentUri);
                            context.startActivity(unrestrictedIntent);
                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            dialog.setContentView(view);
            dialog.show();

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Looks up the search box, clear button and title. It must run after setContentView, because
     * every lookup reads the inflated layout.
     */
    private void initUI() {
        mapWrapper = (MapWrapperLayout) findViewById(ViewIds.mapRL);
        searchEditText = (EditText) findViewById(ViewIds.search_contacts);
        TextView noResultsFound = (TextView) findViewById(ViewIds.no_results_found);
        clearSearchButton = (ImageView) findViewById(ViewIds.clear_search);
        titleView = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
        titleView.setSpacing(10f);
        // The title is taken from the optional "title" extra and upper-cased; without the extra
        // the layout's own text stays.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncating: 59dp at density 2.0 gives 118.5 truncated to 118, and at density 1.5 gives 89.
     */
    public static int dpToPx(final Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Posts the list update through a Handler on the calling thread's looper, so the lists and
     * markers change in a later message rather than inside the callback that delivered the data.
     */
    private void onOfcDataReceived(final FeatureCollection  featureCollection) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Both lists are cleared first, so a null or empty collection leaves no features
                // and no new markers.
                visibleOfcList.clear();
                allOfcList.clear();
                if (featureCollection != null && !featureCollection.getFeatures().isEmpty()) {
                    List<Feature> list = featureCollection.getFeatures();
                    visibleOfcList.addAll(list);
                    allOfcList.addAll(list);
                    // Markers are drawn from the full set here; the search text, if any, is only
                    // applied on its next change.
                    addMarkers(visibleOfcList);
                }
                // Runs whether or not features arrived, closing the dialog opened in fetchOfcData.
                ProgressDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Used by the search watcher after the map has been cleared. Each feature with two non-null
     * coordinates gets a marker tagged with the feature, and a failure on one feature is logged
     * without stopping the rest.
     */
    private void addMarkersAndZoom(ArrayList<Feature> visibleOfcList) {
        if (visibleOfcList != null && !visibleOfcList.isEmpty()) {
            for (Feature feature :
                    visibleOfcList) {
                try {
                    // The checks let features with missing geometry or fewer than two coordinates
                    // be skipped quietly instead of throwing.
                    if (feature.getGeometry() != null && feature.getGeometry().getCoordinates() != null && feature.getGeometry().getCoordinates().size() > 1 && feature.getGeometry().getCoordinates().get(0) != null && feature.getGeometry().getCoordinates().get(1) != null
                            && !TextUtils.isEmpty(feature.getGeometry().getCoordinates().get(0).toString()) && !TextUtils.isEmpty(feature.getGeometry().getCoordinates().get(1).toString())) {

                        Double dLatitude = feature.getGeometry().getCoordinates().get(1);
                        Double dLongitude = feature.getGeometry().getCoordinates().get(0);

                        LatLng latLng = new LatLng(dLatitude, dLongitude);
                        // The icon is picked by a case-insensitive match of the company name
                        // against three fixed names, in that order; a null name, null properties
                        // or any other name falls back to the default icon.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource((feature.getProperties() != null && feature.getProperties().getCompanyName() != null && feature.getProperties().getCompanyName().equalsIgnoreCase("Sterlite")
                                ? DrawableResources.ofc_sterlite : feature.getProperties() != null && feature.getProperties().getCompanyName() != null && feature.getProperties().getCompanyName().equalsIgnoreCase("ATC") ?
                                DrawableResources.ofc_atc :
                                feature.getProperties() != null && feature.getProperties().getCompanyName() != null && feature.getProperties().getCompanyName().equalsIgnoreCase("Indus_Tower_Ltd") ? DrawableResources.ofc_indus_tower_ltd : DrawableResources.ofc_default));
                        // Because the camera is moved for every marker, after the loop it rests at
                        // zoom 10 on the last feature that had valid coordinates.
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("Object Id: " + feature.getProperties().getObjectid())
                                .snippet("Company Name: " + feature.getProperties().getCompanyName())
                                .icon(bitmapDescriptor);
//Adding a new marker to the current pinned position
                        Marker marker = googleMap.addMarker(markerOptions);
                        // The tag lets onMarkerClick recover the feature for the details sheet.
                        marker.setTag(feature);
                        // For zooming automatically to the current pinned position
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

    }

    /**
     * Draws markers for freshly received data in the same way as addMarkersAndZoom, including the
     * per-feature skip, logging and camera move.
     */
    private void addMarkers(ArrayList<Feature> visibleOfcList) {
        if (visibleOfcList != null && !visibleOfcList.isEmpty()) {
            for (Feature feature :
                    visibleOfcList) {
                try {
                    // Same coordinate checks as in addMarkersAndZoom: a feature needs at least two
                    // non-null coordinates to be drawn.
                    if (feature.getGeometry() != null && feature.getGeometry().getCoordinates() != null && feature.getGeometry().getCoordinates().size() > 1 && feature.getGeometry().getCoordinates().get(0) != null && feature.getGeometry().getCoordinates().get(1) != null
                            && !TextUtils.isEmpty(feature.getGeometry().getCoordinates().get(0).toString()) && !TextUtils.isEmpty(feature.getGeometry().getCoordinates().get(1).toString())) {

                        // Coordinates are stored longitude first, so index 1 is latitude and index
                        // 0 is longitude.
                        Double dLatitude = feature.getGeometry().getCoordinates().get(1);
                        Double dLongitude = feature.getGeometry().getCoordinates().get(0);

                        LatLng latLng = new LatLng(dLatitude, dLongitude);
                        // Icon choice: a case-insensitive match against three fixed company names,
                        // falling back to the default icon.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource((feature.getProperties() != null && feature.getProperties().getCompanyName() != null && feature.getProperties().getCompanyName().equalsIgnoreCase("Sterlite")
                                ? DrawableResources.ofc_sterlite : feature.getProperties() != null && feature.getProperties().getCompanyName() != null && feature.getProperties().getCompanyName().equalsIgnoreCase("ATC") ?
                                DrawableResources.ofc_atc :
                                feature.getProperties() != null && feature.getProperties().getCompanyName() != null && feature.getProperties().getCompanyName().equalsIgnoreCase("Indus_Tower_Ltd") ? DrawableResources.ofc_indus_tower_ltd : DrawableResources.ofc_default));
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("Object Id: " + feature.getProperties().getObjectid())
                                .snippet("Company Name: " + feature.getProperties().getCompanyName())
                                .icon(bitmapDescriptor);
//Adding a new marker to the current pinned position
                        Marker marker = googleMap.addMarker(markerOptions);
                        // The tag carries the feature for marker clicks; the camera move that
                        // follows also leaves the view on the last drawn feature.
                        marker.setTag(feature);
                        // For zooming automatically to the current pinned position
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

    }

    /**
     * Reached with a message instead of data, so the only step needed is to close the progress
     * dialog opened for the request.
     */
    @Override
    public void onSyncMessage(Context context, String message) {
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> records) {

    }

    /**
     * The OFC request's result arrives here as a feature collection and is handed on to be drawn;
     * the other sync callbacks are left empty because this screen makes no other request.
     */
    @Override
    public void onSyncDevice(Context context, final FeatureCollection  feature) {
        onOfcDataReceived(feature);
    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> dataset) {

    }

    /**
     * Asks for both storage permissions together when either is missing; request code 4 must match
     * the code checked in onRequestPermissionsResult.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 4);
        }
    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse dashboardResponse) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> stations) {

    }

    @Override
    public void onSyncStatus(Context context, BusResponse statusResponse) {

    }

    @Override
    public void onSyncJson(Context context, JSONObject response) {

    }

    @Override
    public void onSyncFiltered(Context context, List<KeyValue> summary, String count, String rain, String flood, String medical) {

    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> categories) {

    }

    /**
     * Called from onMapReady, so googleMap is already set when zoomCurrentLocation checks it.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> measurements) {

    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse vehicleListResponse) {

    }

    /**
     * Order matters: the layout is set before initUI, and the lists are allocated before
     * getMapAsync, so they exist when the map callbacks later use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ofc);
        // The notification flag is shown only when the user is logged in and the build config also
        // enables it.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
                ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromstp");
        initUI();
        visibleOfcList = new ArrayList<>();
        allOfcList = new ArrayList<>();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        mapFragment.getMapAsync(this);
        RelativeLayout main_layout = (RelativeLayout) findViewById(ViewIds.main_content_layout);
        // Kept so onMapReady can search the fragment's view tree for the location button.
        mapFragmentView = mapFragment.getView();
        new GoogleMapUtils();
        // Created on the main thread, so each filter pass runs there, after the current
        // text-change dispatch has returned.
        final Handler handler = new Handler();
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A query is treated as present only if it is non-blank after trimming;
                        // whitespace-only text takes the else branch and shows every feature.
                        if (s != null && s.toString().length() > 0 && s.toString().trim() != null && s.toString().trim().length() > 0) {
                            googleMap.clear();
                            visibleOfcList.clear();
                            for (int i = 0; i < allOfcList.size(); i++) {
                                // Matches a case-insensitive substring of the object id against
                                // the trimmed query: "12" keeps ids 12, 112 and 1203 but drops 21.
                                if (allOfcList.get(i).getProperties() != null && allOfcList.get(i).getProperties().getObjectid() != 0 && allOfcList.get(i).getProperties().getObjectid().toString().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                    visibleOfcList.add(allOfcList.get(i));
                                }
                            }
                        } else {
                            // Clearing the map removes every marker before the redraw, so markers
                            // filtered out by an earlier query do not remain.
                            googleMap.clear();
                            visibleOfcList.clear();
                            visibleOfcList.addAll(allOfcList);
                        }
                        addMarkersAndZoom(visibleOfcList);
                        // Visibility uses the untrimmed length, so text of only spaces shows the
                        // clear button even though all features are listed.
                        clearSearchButton.setVisibility(s != null && s.toString().length() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Setting empty text triggers onTextChanged, which restores every feature and hides this
        // button.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        // Runs on every creation; the request is only made when a storage permission is missing.
        checkStoragePermission();
    }

    /**
     * Sets up the map, then starts the data request as the last step, so the response can draw on
     * a ready map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap1) {
        googleMap = googleMap1;
        // Passes the map and a pixel value converted from 59dp to the wrapper layout.
        mapWrapper.init(googleMap, dpToPx(this, 59));
        googleMap.setOnMarkerClickListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Starting view before any data arrives: a fixed point at zoom level 10.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10));
        // Turns on the my-location layer when a current location is known and both location
        // permissions are granted.
        initializeMapViews();

        // Finds a view in the map fragment's hierarchy by a numeric id, then a sibling under its
        // parent by another numeric id. Without a my-location button the layout is left as it is.
        View locationButton = ((View) mapFragmentView.findViewById(Integer.parseInt("1")).
                getParent()).findViewById(Integer.parseInt("2"));
        if (locationButton != null) {
            // The cast assumes the button's parent is a RelativeLayout; the rules move it from top
            // to bottom, and the margins are in pixels: 30 on the right and 330 at the bottom.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rl.setMargins(0, 0, 30, 330);
        }
        // Starting the request only here keeps marker drawing from running while googleMap is
        // still null.
        fetchOfcData();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the sheet only when the marker's info window is not already shown and the tag is a
        // Feature.
        if (!marker.isInfoWindowShown() && marker.getTag() instanceof Feature) {
            Feature feature = (Feature) marker.getTag();
            if (feature != null) {
                showInfoDialog(feature);
            }
        }
        // Returning false keeps the map's default behavior, so it still centers on the marker and
        // shows its info window along with the sheet.
        return false;
    }

    /**
     * Reacts only to the storage request with code 4, looking at the first permission only. A
     * toast is shown when that permission was denied and the system reports that no rationale
     * should be shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            final int REQUEST_STORAGE_PERMISSION = 4;
            // An empty permissions array, which happens when the request is cancelled, throws
            // here; the exception is caught and printed below.
            final String permission = permissions[0];
            if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!shouldShowRequestPermissionRationale(permission)) {
                    Utilities.showToast(this, getString(StringResourceIds.permission_storage_denied));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSyncSettings(Context context, VehicleStats stats) {

    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> data) {

    }

    @Override
    public void onSyncCount(Context context, LampSummary summary) {

    }


    @Override
    public void onSyncReadings(Context context, List<StationRecord> readings) {

    }

    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> events) {

    }

    /**
     * A new presenter is made per call. The progress dialog shown here is closed by
     * onOfcDataReceived or onSyncMessage when the presenter answers.
     */
    public void fetchOfcData() {
        DashboardPresenter presenter = new DashboardPresenter(this);
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            // Requests the dataset by the fixed key "GIS-OFCNetwork"; the result comes back
            // through onSyncDevice.
            presenter.postRequestSingle(this, "GIS-OFCNetwork");
        } else {
            // Offline, no request is made, so the map keeps only its starting view with no
            // markers.
            Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    /**
     * Does nothing unless a current location is known and the map is ready.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        if (getCurrentLocation(getApplicationContext()) != null && googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);

            // The my-location layer is enabled only when both fine and coarse location are
            // granted; if either is missing it is turned off.
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                    .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
            }
        }
    }
}
