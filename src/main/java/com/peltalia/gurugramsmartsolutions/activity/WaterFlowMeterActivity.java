/*
 * Shows water flow meter stations on a map and in a list, with a search box that filters both,
 * summary counts, and a per-station sheet from which a PDF report of readings over a chosen range
 * can be made. Once the map is ready the station list is fetched. The reply arrives through the
 * SyncListener callbacks, fills allStations and stations, and drives the markers, the list adapter
 * and the totals, while search rebuilds stations from allStations. A marker tap opens the info
 * sheet; its download button opens the playback dialog, whose listener classes request the range
 * and finally call exportReport, which turns HTML into a PDF and opens a viewer.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PdfConverter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.adapter.StationReadingAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterData;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.utils.DateFormatter;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Control runs onCreate, then getMapAsync, then onMapReady, then fetchStations, then
 * onSyncOverview. Marker taps reach onMarkerClick through the listener registered in onMapReady.
 */
public class WaterFlowMeterActivity extends BaseActivity implements
        OnMapReadyCallback, SyncListener, GoogleMap.OnMarkerClickListener {
    protected MapWrapperLayout mapWrapper;
    protected CheckBox mapListCheck;
    protected GoogleMap googleMap;
    private RelativeLayout mainContentLayout;
    private ScrollView aggregateLayout;
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 59 dp at density
     * 1.5 gives 88.5 + 0.5 = 89.0, so 89 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    // filtered and complete station lists
    ArrayList<WaterMeterData> stations;
    ArrayList<WaterMeterData> allStations;
    protected RecyclerView stationList;
    private StationReadingAdapter stationAdapter;
    protected EditText searchInput;
    private TextView avgFlowText;
    private TextView onlineCountText;
    private TextView offlineCountText;
    private TextView totalCountText;
    /**
     * Tallies filled while updateStationSummary walks the stations and shown in the summary view.
     * Any station whose status is not the offline text counts as online.
     */
    private int onlineCount;
    private int offlineCount;
    private int totalCount;
    private View mapView;
    protected TextView noResultsText;
    private ImageView infoIcon;
    protected ImageView clearSearchButton;
    private PeltaliaLetterSpacingSpanTextView titleView;
    /**
     * Gates the download button in the station sheet. It is set from checkStoragePermission or
     * from the permission result callback.
     */
    public boolean storagePermissionGranted = false;
    /**
     * Package-private so PlayClickListener can dismiss it once the download request is sent. It is
     * replaced each time showPlaybackDialog runs.
     */
    Dialog playbackDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initUI and the findViewById calls below, or they would
        // find nothing.
        setContentView(LayoutIds.activity_stp);
        // The notification action is offered only when the stored preferences report a logged-in
        // user; otherwise false is passed.
        setToolBar(true,
                BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, true,
                "fromwfm");

        // initUI assigns mapListCheck, stationList, searchInput, noResultsText and
        // clearSearchButton, which the listener setup below dereferences, so it must run first.
        initUI();

        avgFlowText = findViewById(ViewIds.avg_flow_meter_value);
        onlineCountText = findViewById(ViewIds.online_flow_meter_value);
        offlineCountText = findViewById(ViewIds.offline_flow_meter_value);
        totalCountText = findViewById(ViewIds.total_flow_meter_value);
        aggregateLayout = findViewById(ViewIds.aggregate_wfm_layout);
        mainContentLayout = findViewById(ViewIds.main_content_layout);

        // Both lists exist before the map callback can trigger a fetch, because
        // handleStationResponse and the search watcher clear and fill them in place.
        stations = new ArrayList<>();
        allStations = new ArrayList<>();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.map);


        // onMapReady runs later with the map. mapView is kept so onMapReady can look up a child
        // view inside the fragment's view.
        mapFragment.getMapAsync(this);
        mapView = mapFragment.getView();

        new GoogleMapUtils();
        // list or map

        mapListCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the main content with the legend icon and hides the aggregate
                // panel; unchecked does the reverse. The call to setChecked(true) further down,
                // made after this listener is attached, selects the checked layout at start.
                if (isChecked) {
                    mainContentLayout.setVisibility(View.VISIBLE);
                    aggregateLayout.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.VISIBLE);
                } else {
                    mainContentLayout.setVisibility(View.GONE);
                    infoIcon.setVisibility(View.GONE);
                    aggregateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A Handler built here is tied to the main thread's looper, so the posted filtering runs
        // on the UI thread after the current text-change callback returns.
        final Handler handler = new Handler();

        stationList.setLayoutManager(new LinearLayoutManager(this));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A query counts only if it has a non-blank character, so a box holding
                        // just spaces takes the else branch and shows every station.
                        if (s != null && s.toString().length() > 0 && s.toString().trim().length() > 0) {
                            if (googleMap != null) {
                                googleMap.clear();
                            }
                            // The map is cleared and stations emptied before the rebuild so
                            // markers and rows from the previous query do not linger.
                            stations.clear();
                            // The else-if chain tests station name, provider, sid, serial and
                            // consumer number in turn as case-insensitive substrings of the
                            // trimmed query. A station is added on its first match only, so it
                            // never appears twice. For example, the query ' ab ' matches a serial
                            // 'XAB12' even if the name does not.
                            for (int i = 0; i < allStations.size(); i++) {
                                if (allStations.get(i).getStationName() != null && allStations.get(i).getStationName().length() > 0
                                        && allStations.get(i).getStationName().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                    stations.add(allStations.get(i));
                                } else if (allStations.get(i).getProviderName() != null && allStations.get(i).getProviderName().length() > 0
                                        && allStations.get(i).getProviderName().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                    stations.add(allStations.get(i));
                                } else if (allStations.get(i).getSid() != null && allStations.get(i).getSid().length() > 0
                                        && allStations.get(i).getSid().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                    stations.add(allStations.get(i));
                                } else if (allStations.get(i).getSerial() != null && allStations.get(i).getSerial().length() > 0
                                        && allStations.get(i).getSerial().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                    stations.add(allStations.get(i));
                                } else if (allStations.get(i).getConsumerNo() != null && allStations.get(i).getConsumerNo().length() > 0
                                        && allStations.get(i).getConsumerNo().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                                    stations.add(allStations.get(i));
                                }
                            }

                        } else {
                            // An empty or blank query restores the full list from allStations.
                            if (googleMap != null) {
                                googleMap.clear();
                            }
                            stations.clear();
                            stations.addAll(allStations);
                        }

                        // Markers and the adapter are rebuilt from the filtered list. On an empty
                        // list showStationMarkers returns before building a new adapter.
                        showStationMarkers(stations);
                        // Because no new adapter is made for an empty result, the current one is
                        // told to refresh instead.
                        if (stations.isEmpty() && stationAdapter != null) {
                            stationAdapter.notifyDataSetChanged();
                        }
                        noResultsText.setVisibility(stations.isEmpty() ? View.VISIBLE : View.GONE);

                        // Unlike the filter test, any text at all, including only spaces, shows
                        // the clear button.
                        if(s!=null && s.toString().length()>0) {
                            clearSearchButton.setVisibility(View.VISIBLE);
                        } else {
                            clearSearchButton.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setHint("Search with Station Name/Device ID");
        // Setting empty text fires the watcher above, which restores every station and hides this
        // button.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        /*
        Default selection list or map goes here
         */
        mapListCheck.setChecked(true);

        // Asked at start so the download button in the station sheet can work without a second
        // prompt.
        checkStoragePermission();

        noResultsText.setText(getResources().getString(StringResourceIds.no_wfm_found));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The wrapper is given the map and a 59 dp value converted to pixels for this screen's
        // density.
        mapWrapper.init(googleMap, dpToPx(this, 59));
        googleMap.setOnMarkerClickListener(this);

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // A fixed starting view at zoom 10 is shown until markers arrive. showStationMarkers and
        // updateStationSummary then move the camera to each station they add.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10));

        initializeMapViews();

        // The view is found by numeric ids inside the map fragment's view and its parent. The
        // layout is changed only when that lookup returns a view.
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).
                getParent()).findViewById(Integer.parseInt("2"));

        // move the my-location button to the bottom
        if (locationButton != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // The top rule is cleared before the bottom rule is added, because a RelativeLayout
            // child with both would be stretched between them. The margins are right 30 px and
            // bottom 330 px.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 330);
        }


        // Fetching only after googleMap is assigned means updateStationSummary can add markers
        // when the reply arrives.
        fetchStations();

    }

    protected void initializeMapViews() {
        zoomCurrentLocation();
    }

    /**
     * The my-location layer is enabled only when getCurrentLocation returns a location. The lint
     * warning is suppressed because no permission check is made here.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {
        if (getCurrentLocation(getApplicationContext()) != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Sets the flag only when both write and read storage permissions are granted; otherwise it
     * asks for both with request code 4. That answer arrives in onRequestPermissionsResult.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storagePermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    private void initUI() {
        mapListCheck = findViewById(ViewIds.map_list_cb);
        stationList = findViewById(ViewIds.live_bus_recycler);
        mapWrapper = findViewById(ViewIds.mapRL);
        searchInput = findViewById(ViewIds.search_contacts);
        noResultsText = findViewById(ViewIds.no_results_found);
        clearSearchButton = findViewById(ViewIds.clear_search);
        titleView = findViewById(ViewIds.title_tv);
        infoIcon = findViewById(ViewIds.infoIconIVID);
        // Each tap inflates a fresh legend popup. Because it is focusable and touchable outside, a
        // tap elsewhere dismisses it.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inflate the layout of the popup window
                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(LayoutIds.wfm_legends_layout, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

                // show the popup window
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // The popup is shifted up by one and a half icon heights (60 px for a 40 px icon)
                // and then moved by the popup's own height value.
                popupWindow.showAsDropDown(infoIcon, 0, -((int) ((infoIcon.getHeight() * 1.5f))) + popupWindow.getHeight());
            }
        });

        titleView.setSpacing(10);
        // The screen title comes from the optional 'title' extra, upper-cased. Without it, the
        // layout's text stays.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    @Override
    public void onSyncCount(Context context, LampSummary response) {
    }

    /**
     * Creates the folder under external storage if needed, converts the HTML into a PDF at the
     * given file name, then hands the file on to be opened. On any exception the progress dialog
     * is closed, because the viewer step that would close it is never reached.
     */
    public void savePdfFile(String html, String fileName) {
        try {
            File dest = new File(Environment.getExternalStorageDirectory() + "/.mycity/smartcity.example/PDF_SMART_SOLUTION/");
            if (!dest.exists()) {
                dest.mkdirs();
            }

            File file = new File(dest, fileName);

            PdfConverter.getInstance().convert(this, html, file);

            getPDFPath(file);

        } catch (Exception ex) {
            ProgressDialogUtils.dismissDialog();
            Logger.logException(ex);
        }
    }

    private void getPDFPath(File file) {
        Uri path;
        // Before Lollipop a plain file Uri is used; from Lollipop on, a FileProvider content Uri
        // is used. Its authority, package name plus '.provider', must match a provider declared
        // for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            path = Uri.fromFile(file);
        } else {
            path = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }
        openPdfViewer(path);
    }

    /**
     * Waits 5000 ms and then launches a PDF viewer, so the progress dialog stays up until then.
     * The read-permission flag lets the viewer open the content Uri. The progress dialog is
     * dismissed whether or not a viewer is found.
     */
    private void openPdfViewer(final Uri uri) {
        try {
            // open the viewer after 5 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utilities.showToast(WaterFlowMeterActivity.this, getString(StringResourceIds.no_application_found_to_handle));
                    }
                    ProgressDialogUtils.dismissDialog();
                }
            }, 5000);
        } catch (Exception ex) {
            ProgressDialogUtils.dismissDialog();
            Logger.logException(ex);
        }
    }
    /**
     * Builds an HTML page with a header block and one table row per reading, then saves it as a
     * PDF through savePdfFile. The progress dialog started by PlayClickListener is closed here
     * only on an empty result; otherwise the PDF steps close it.
     */
    final void exportReport(Context context, StationFlowResponse response, String stationSector, String deviceModel, String fromTime, String toTime, String group, String status  ) {
        StringBuilder builder = new StringBuilder("<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<style>" +
                "div {" +
                "border: 2px solid;" +
                "padding: 10px;" +
                "}" +
                "table,th,td {" +
                "border: 2px solid;" +
                "border-collapse: collapse;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body style=\"margin: 50px;\">" +
                "<div>" +
                "<h2 style=\"text-align: center;\">Water Flow Meter Readings received at ICCC <br> Lakeview Urban Authority" +
                "</h2>" +
                "<p>Station Name: "+stationSector+"</p>" +
                "<p>Group: "+(group.equalsIgnoreCase("null")?" - ":group)+"</p>" +
                "<p>Model: "+deviceModel+", Status: "+status+"</p>" +
                "</div>" +
                "<table width=\"100%\" ID=\"Table2\" style=\"margin: 0px;text-align: center;\">" +
                "<tr>" +
                "<th>Last Updated On<br>(dd-mm-yyyy hh:mm:ss)</th>" +
                "<th>Day Flow Total<br>(m3)</th>" +
                "<th>Total Flow<br>(m3/h)</th>" +
                "<th>Instantaneous Flow</th>" +
                "</tr>");

        // A null response, null data or an empty list all take the else branch below, so no file
        // is written.
        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
            for (int k = 0; k < response.getData().size(); k++) {

                builder.append("<tr>");

                builder.append("<td>");
                // The timestamp is converted from the 'yyyy-MM-dd'T'HH:mm:ss.SSS'Z'' pattern to
                // 'dd-MM-yyyy HH:mm:ss' to match the column header.
                builder.append(DateUtils.convertDateFormat(response.getData().get(k).getLastUpdated(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "dd-MM-yyyy HH:mm:ss",
                        true));
                builder.append("</td>");

                // A missing value still gets an empty cell, so every row keeps four columns
                // aligned with the header.
                if (response.getData().get(k).getTotalDayFlowTotal() != null) {
                    builder.append("<td>");
                    builder.append(response.getData().get(k).getTotalDayFlowTotal().toString());
                    builder.append("</td>");
                } else {
                    builder.append("<td>");
                    builder.append("");
                    builder.append("</td>");
                }

                if (response.getData().get(k).getTotalFlowTotal() != null) {
                    builder.append("<td>");
                    builder.append(response.getData().get(k).getTotalFlowTotal().toString());
                    builder.append("</td>");
                } else {
                    builder.append("<td>");
                    builder.append("");
                    builder.append("</td>");
                }

                if (response.getData().get(k).getInstantaneousFlow() != null) {
                    builder.append("<td>");
                    builder.append(response.getData().get(k).getInstantaneousFlow());
                    builder.append("</td>");
                } else {
                    builder.append("<td>");
                    builder.append("");
                    builder.append("</td>");
                }

                builder.append("</tr>");

            }
        } else {
            // The dialog is dismissed before the toast and return, because nothing later in this
            // path would close it.
            ProgressDialogUtils.dismissDialog();
            Toast.makeText(context, getString(StringResourceIds.no_founds_results), Toast.LENGTH_LONG).show();
            return;
        }

        builder.append("</table>" +
                "</body>" +
                "</html>");

        // The file name joins the station label and the two compact yyyyMMddHHmmss strings from
        // PlayClickListener. A new download for the same station and range uses the same name.
        savePdfFile(builder.toString(), "Water Flow Meter Recordings Sector - "+stationSector+" From Time - "+fromTime+" To Time - "+toTime+ ".pdf");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result decides, even though two permissions were requested. A denial with
        // no rationale to show, as after the user chose not to be asked again, gets a toast. Any
        // other grant sets the flag. An empty permissions array throws when read and lands in the
        // catch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            final String permission = permissions[0];
            switch (requestCode) {
                case 4:
                    if (grantResults.length > 0) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                Utilities.showToast(this, getString(StringResourceIds.permission_storage_denied));
                            }
                        } else {
                            storagePermissionGranted = true;
                        }
                    }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The sheet opens only for markers tagged with station data and only when their info
        // window is not already showing.
        if (!marker.isInfoWindowShown() && marker.getTag() instanceof WaterMeterData) {
            WaterMeterData cameraInfo = (WaterMeterData) marker.getTag();
            if (cameraInfo != null) {
                showStationInfoSheet(cameraInfo);
            }
        }
        // Returning false keeps the map's default tap handling, which centres the marker and shows
        // its title and snippet.
        return false;
    }

    /**
     * Shows a bottom sheet with the station's details, a directions button and a download button
     * that leads to the playback dialog. Any exception while building it is logged, and no sheet
     * appears.
     */
    public void showStationInfoSheet(final WaterMeterData station) {
        try {
            final BottomSheetDialog nvMapInfoDialog = new BottomSheetDialog(WaterFlowMeterActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(LayoutIds.map_info_window_wfm, null);

            TextView tvLocationName = dialogView.findViewById(ViewIds.environment);
            TextView tvDescription = dialogView.findViewById(ViewIds.directions);
            TextView download = dialogView.findViewById(ViewIds.download);
            // tv starts as null. Each present field appends a labelled line ending in a newline,
            // and a station with no fields leaves the text null.
            String tv = null;
            if (station.getStationName() != null && station.getStationName().length() > 0) {
                tv = getString(StringResourceIds.stattion_name) + " " + station.getStationName() + "\n";
            }

            if (station.getSid() != null && station.getSid().length() > 0) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.gss_device_id_colon) + " " + station.getSid() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.gss_device_id_colon) + " " + station.getSid() + "\n";
                }
            }

            if (station.getSerial()!=null && !TextUtils.isEmpty(station.getSerial())) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.serial) + " " + station.getSerial() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.serial) + " " + station.getSerial() + "\n";
                }
            }

            if (station.getConsumerNo() != null && station.getConsumerNo().length() > 0) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.consumer_number) + " " + station.getConsumerNo() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.consumer_number) + " " + station.getConsumerNo() + "\n";
                }
            }

            if (station.getWaterMeterReading() != null && station.getWaterMeterReading().length() > 0) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.water_flow_meter_reading) + " " + station.getWaterMeterReading() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.water_flow_meter_reading) + " " + station.getWaterMeterReading() + "\n";
                }
            }

            if (station.getInstantaneousFlow() != null && station.getInstantaneousFlow().length() > 0) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.flow_rate) + " " + station.getInstantaneousFlow() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.flow_rate) + " " + station.getInstantaneousFlow() + "\n";
                }
            }

            if (station.getStatus() != null && station.getStatus().length() > 0) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.status_colon) + " " + station.getStatus() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.status_colon) + " " + station.getStatus() + "\n";
                }
            }
            // Unlike the other fields, the provider is only checked for null, so an empty provider
            // name still adds its label.
            if (station.getProviderName() != null) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.provider_name) + " " + station.getProviderName() + "\n";
                } else {
                    tv = tv + getString(StringResourceIds.provider_name) + " " + station.getProviderName() + "\n";
                }
            }

            // The last-updated time is converted with the same patterns exportReport uses.
            if (station.getLastUpdated() != null && station.getLastUpdated().length() > 0) {
                if (tv == null || tv.length() == 0) {
                    tv = getString(StringResourceIds.last_updated) + ": " +
                            (DateUtils.convertDateFormat(station.getLastUpdated(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    "dd-MM-yyyy HH:mm:ss",
                                    true) + "\n");
                } else {
                    tv = tv + getString(StringResourceIds.last_updated) + ": " +
                            (DateUtils.convertDateFormat(station.getLastUpdated(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    "dd-MM-yyyy HH:mm:ss",
                                    true) + "\n");
                }
            }

            tvLocationName.setText(tv);

            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps navigation is tried first. If no Maps app resolves the intent, a plain
                    // VIEW intent with the same Uri is tried, and a missing handler is only
                    // logged.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + station.getLatitude() + "," + station.getLongitude());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(mapIntent);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    gmmIntentUri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without the storage permission the tap only asks for it again; the user
                        // must tap once more after granting.
                        if (storagePermissionGranted) {
                            // Both identifier branches open the playback dialog, so only the group
                            // differs. The first branch passes an empty group as '', while the
                            // second passes it as formatted, so a null group becomes the text
                            // 'null', which exportReport then shows as ' - '. An empty or null
                            // identifier gives a toast.
                            if (station.getIdentifier() != null && station.getIdentifier().length() > 0 && !station.getIdentifier().contains(",")) {
                                showPlaybackDialog(WaterFlowMeterActivity.this, "" + station.getSerial(),
                                        station.getRssi(), "" + station.getIdentifier(), ""+station.getStatus(), ""+station.getModel(), !TextUtils.isEmpty(station.getGroup()) ? station.getGroup() : "");
                            } else if (station.getIdentifier() != null && station.getIdentifier().length() > 0 && station.getIdentifier().contains(",")) {
                                showPlaybackDialog(WaterFlowMeterActivity.this, String.format("%s", station.getSerial()),
                                        station.getRssi(), String.format("%s", station.getIdentifier()), String.format("%s", station.getStatus()), String.format("%s", station.getModel()), String.format("%s", station.getGroup()));
                            } else {
                                Utilities.showToast(WaterFlowMeterActivity.this, "Info not available!!");
                            }
                        } else {
                            checkStoragePermission();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            nvMapInfoDialog.setContentView(dialogView);
            nvMapInfoDialog.show();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Rebuilds the list adapter and map markers for the given stations. An empty or null list
     * returns at once and changes nothing.
     */
    private void showStationMarkers(ArrayList<WaterMeterData> stationList) {
        if (stationList == null || stationList.isEmpty()) {
            return;
        }
       stationAdapter = new StationReadingAdapter(this, stationList);
        this.stationList.setAdapter(stationAdapter);

        for (WaterMeterData station : stationList) {
            try {
                double latitude = Double.parseDouble(station.getLatitude().toString());
                double longitude = Double.parseDouble(station.getLongitude().toString());

                LatLng latLng = new LatLng(latitude, longitude);
                BitmapDescriptor streetlightIcon;
                String status;
                // Any status other than the offline text, compared ignoring case, is shown as
                // online with the green icon. The status is then rewritten to the matching
                // resource text.
                if (station.getStatus().equalsIgnoreCase(getString(StringResourceIds.offline))) {
                    streetlightIcon = BitmapDescriptorFactory.fromResource(DrawableResources.grey_wfm);
                    status = getString(StringResourceIds.offline);
                } else {
                    streetlightIcon = BitmapDescriptorFactory.fromResource(DrawableResources.green_wfm);
                    status = getString(StringResourceIds.online);
                }
                station.setStatus(status);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                        .title(getString(StringResourceIds.stattion_name)+" " +station.getStationName())
                        .snippet(getString(StringResourceIds.gss_device_id_colon) + " " + station.getSid()).icon(streetlightIcon);

                // The station is stored as the marker tag so onMarkerClick can recover it.
                googleMap.addMarker(markerOptions).setTag(station);
                // The camera moves to each marker in turn, so it ends on the last station added,
                // at zoom 10.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

    }

    /**
     * Like showStationMarkers, it also counts online and offline stations, sums the instantaneous
     * flow of online ones and fills the summary texts. It is called for the fetched list, while
     * search uses showStationMarkers.
     */
    private void updateStationSummary(ArrayList<WaterMeterData> stationList) {
        try {
            if (stationList == null || stationList.isEmpty()) {
                return;
            }

            stationAdapter = new StationReadingAdapter(this, stationList);
            this.stationList.setAdapter(stationAdapter);

            double instantaneousFlowSum = 0;
            for (WaterMeterData station : stationList) {
              try {
                double latitude = Double.parseDouble(station.getLatitude().toString());
                double longitude = Double.parseDouble(station.getLongitude().toString());

                LatLng latLng = new LatLng(latitude, longitude);
                BitmapDescriptor streetlightIcon;
                // A station that throws before this line, through a null status or bad
                // coordinates, is skipped by the inner catch and not counted at all.
                if (station.getStatus().equalsIgnoreCase(getString(StringResourceIds.offline))) {
                    streetlightIcon = BitmapDescriptorFactory.fromResource(DrawableResources.grey_wfm);
                    station.setStatus(getString(StringResourceIds.offline));
                    offlineCount++;
                } else {
                    streetlightIcon = BitmapDescriptorFactory.fromResource(DrawableResources.green_wfm);
                    station.setStatus(getString(StringResourceIds.online) );
                    onlineCount++;
                    // Only online stations with a flow value add to the sum. A value that fails to
                    // parse is skipped but the station still counts as online.
                    if(!TextUtils.isEmpty(station.getInstantaneousFlow())) {
                        try {
                            double d = Double.parseDouble(station.getInstantaneousFlow());
                            instantaneousFlowSum = instantaneousFlowSum + d;
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                        .title(getString(StringResourceIds.stattion_name)+" " + station.getStationName())
                        .snippet(getString(StringResourceIds.gss_device_id_colon) + " " + station.getSid()).icon(streetlightIcon);

                googleMap.addMarker(markerOptions).setTag(station);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
              } catch (Exception ex) {
                Logger.logException(ex);
              }
            }

            // The online figure is shown as total minus offline, which equals onlineCount.
            totalCount = onlineCount + offlineCount;
            onlineCountText.setText(String.format(Locale.getDefault(), "%d", (totalCount-offlineCount)));
            offlineCountText.setText(String.format(Locale.getDefault(), "%d", (offlineCount)));
            totalCountText.setText(String.format(Locale.getDefault(), "%d", (totalCount)));

            Logger.error("Insta flow ====", ""+instantaneousFlowSum);
            try {
                // The average divides the sum by every online station, including those whose flow
                // did not parse. For example, online flows 2, 4 and 'abc' with one offline station
                // give 6 / 3 = 2.00, with 3 online, 1 offline and 4 in total. No online stations
                // gives 0.
                double avg = onlineCount > 0 ? (instantaneousFlowSum / (double) onlineCount) : 0;
                avgFlowText.setText(String.format(Locale.getDefault(), "%.2f", avg));
            } catch(Exception ex) {
                Logger.logException(ex);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

    }

    /**
     * Shows the progress dialog and posts the station-list request. The reply comes back through
     * onSyncOverview or onSyncMessage, which dismiss the dialog. Offline devices only get a toast.
     */
    public void fetchStations() {

        if (Utilities.isOnline(WaterFlowMeterActivity.this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            new DashboardPresenter(this).postRequestSingle(this, "WaterFlowMeeter_CKC2.0");
        } else {
            Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    @Override
    public void onSyncMessage(Context context, String syncMessage) {
        // A message reply only closes the progress dialog; the station lists and map stay as they
        // were.
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse stationResponse) {
        handleStationResponse(stationResponse);
    }

    /**
     * Work is posted to a main-thread Handler, so the lists, map and views change on the UI
     * thread.
     */
    private void handleStationResponse(final WaterMeterResponse response) {
        try {
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null response leaves both lists untouched. A response with no data clears
                    // both lists but skips updateStationSummary, so the old markers and counts
                    // stay on screen.
                    if (response != null) {
                        stations.clear();
                        allStations.clear();


                        if (response.getData() != null && !response.getData().isEmpty()) {
                            stations.addAll(response.getData());
                            allStations.addAll(response.getData());
                            updateStationSummary(stations);
                        }
                    }
                    // The progress dialog is dismissed in every case once the posted work runs.
                    ProgressDialogUtils.dismissDialog();
                }
            });

        } catch (Exception ex) {
            Logger.logException(ex);
            ProgressDialogUtils.dismissDialog();
        }
    }

    /**
     * These SyncListener callbacks are left empty; this screen acts on onSyncOverview and
     * onSyncMessage.
     */
    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> eventsList) {
    }

    @Override
    public void onSyncFiltered(Context context, List<KeyValue> listData, String functionName, String serialNo, String startDate, String endDate) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> alertsList) {

    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> stationReadingList) {
    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> recordsList) {
    }

    @Override
    public void onSyncJson(Context context, JSONObject jsonData) {

    }

    @Override
    public void onSyncStatus(Context context, BusResponse busResponse) {
    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> eventsList) {
    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse vehicles) {
    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> batchList) {
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> streetlightList) {
    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection fcData) {
    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> stationList) {
    }

    @Override
    public void onSyncSettings(Context context, VehicleStats response) {
    }

    /**
     * Builds the dialog for choosing a reading range. Its third argument is what the dialog shows
     * as its title and what PlayClickListener later passes on as the station label; the caller
     * passes the station identifier there. serialNo and rssi are accepted but not read here.
     */
    private void showPlaybackDialog(final Context context,  String serialNo, int rssi,
                                      final String stationName,  String status, String model, String group) {
        playbackDialog = new Dialog(context);
        playbackDialog.setCanceledOnTouchOutside(true);
        playbackDialog.setCancelable(true);
        playbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playbackDialog.setContentView(LayoutIds.dialog_playback);
        TextView selectedPlaystationName = (TextView) playbackDialog.findViewById(ViewIds.area_name);
        final EditText fromDate = playbackDialog.findViewById(ViewIds.from_date);
        final EditText fromTime = playbackDialog.findViewById(ViewIds.from_time);
        final EditText toDate = playbackDialog.findViewById(ViewIds.to_date);
        final EditText toTime = playbackDialog.findViewById(ViewIds.to_time);
        Window window = playbackDialog.getWindow();
        DisplayMetrics metrics = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // The dialog is the screen width minus 150 px wide, with wrap-content height. Context must
        // be an Activity for the cast above.
        window.setLayout(width - 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedPlaystationName.setText(""+stationName);

        Calendar fromCalendar = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        // The default range is the last hour: the start is now minus 60 * 60 * 1000 = 3,600,000
        // ms, and the end is now.
        fromCalendar.setTimeInMillis(currentDate.getTimeInMillis()-(60*60*1000));
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTimeInMillis(currentDate.getTimeInMillis());

        fromDate.setText(DateFormatter.format(fromCalendar.getTimeInMillis(), "MM/dd/yyyy"));
        fromTime.setText(DateFormatter.format(fromCalendar.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
        toDate.setText(DateFormatter.format(toCalendar.getTimeInMillis(), "MM/dd/yyyy"));
        toTime.setText(DateFormatter.format(toCalendar.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());


        // The fields are non-focusable so a tap opens a picker instead of the keyboard; clickable
        // keeps the tap listeners working.
        fromDate.setFocusable(false);
        fromDate.setClickable(true);
        fromTime.setFocusable(false);
        fromTime.setClickable(true);

        toDate.setFocusable(false);
        toDate.setClickable(true);
        toTime.setFocusable(false);
        toTime.setClickable(true);
        // set from and to date and time
        fromDate.setOnClickListener(new FromDateClickListener(this, context, fromCalendar, fromDate));
        toDate.setOnClickListener(new ToDateClickListener(this, context, toCalendar, toDate));
        // The start date and start time listeners share fromCalendar, and the end pair share
        // toCalendar, so picking a date keeps the chosen time and the reverse.
        fromTime.setOnClickListener(new FromTimeClickListener(this, context, fromCalendar, fromTime));
        toTime.setOnClickListener(new ToTimeClickListener(this, context, toCalendar, toTime));
        final TextView playbackTV = playbackDialog.findViewById(ViewIds.play);
        TextView cancel = ((TextView) playbackDialog.findViewById(ViewIds.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackDialog.dismiss();
            }
        });
        // The play listener gets the same calendar objects, so it validates whatever the pickers
        // last set.
        playbackTV.setOnClickListener(new PlayClickListener(this, toCalendar, fromCalendar, context,  stationName, model, group, status));
        playbackDialog.show();
    }

}
