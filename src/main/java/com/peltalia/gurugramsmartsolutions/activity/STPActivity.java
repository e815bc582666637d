/*
 * Runs the sewage treatment plant screen as a chain of server round trips. onCreate wires the
 * views and asks for the map. onMapReady then sets up the map and calls fetchStations, whose reply
 * in onSyncAlerts fills allStations and the counts and draws the markers. A marker tap requests
 * that plant's flow stations (onSyncReadings). Choosing a station requests its readings
 * (onLocationSelected, then onSyncFiltered), and the sheet's download button opens
 * showPlaybackDialog, whose request ends with onSessionStarted writing the PDF. Each request first
 * shows the shared progress dialog, and the matching callback dismisses it.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.print.PdfConverter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.peltalia.gurugramsmartsolutions.adapter.DialogRadioAdapter;
import com.peltalia.gurugramsmartsolutions.adapter.StpListAdapter;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.listener.SessionCallback;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReading;
import com.peltalia.gurugramsmartsolutions.model.waterquality.WaterReadingResponse;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.network.model.water.station.StationFlowResponse;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.presenter.MainPresenter;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.utils.DateFormatter;
import com.peltalia.gurugramsmartsolutions.utils.DateUtils;
import com.peltalia.mycity.commonresources.BuildConfig;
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
 * Sewage treatment plants on a map, or their counts. Tapping a plant lists its flow stations
 * (DialogRadioAdapter); choosing one shows its latest readings (StpListAdapter), from where the
 * readings of a time range can be downloaded as a PDF report.
 */
public class STPActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, SyncListener, SessionCallback {

    /** Discovery types of the STP data; the plant list and the download are named by the server. */
    private static final String STP_STATIONS = "STPForMultipleFlows-TimeSeries-data";
    /**
     * Sent from onMarkerClick with the tapped plant's industry id. The flow station list it
     * returns is handled in onSyncReadings.
     */
    private static final String STP_STATION_FLOWS = "STP-Station-Flows";
    /**
     * Sent from onLocationSelected for the chosen flow station. The readings are handled in
     * onSyncFiltered.
     */
    private static final String STP_STATION_READINGS = "STP-Station-Readings";
    /**
     * The only request sent through MainPresenter, from the range dialog's play button. Its
     * readings are handled in onSessionStarted.
     */
    private static final String STP_DOWNLOAD = "STP_DownloadData_CKC2.0";

    /**
     * Null until onMapReady runs. addMarkers returns without drawing while it is null, so an
     * earlier search changes only the lists.
     */
    protected GoogleMap googleMap;
    protected MapWrapperLayout mapWrapper;
    protected CheckBox mapListCheck;
    protected EditText searchInput;
    protected ImageView clearSearchButton;
    private ImageView infoIcon;
    private PeltaliaLetterSpacingSpanTextView titleView;
    private RelativeLayout mainContentLayout;
    private ScrollView aggregateLayout;
    private TextView totalCountText;
    private TextView onlineCountText;
    private TextView offlineCountText;
    private TextView noResultsText;
    /**
     * Kept so that onLocationSelected can close the flow station list after a row is chosen. It
     * stays null, or keeps an old dialog, when a plant has exactly one station.
     */
    private Dialog locationDialog;
    /**
     * A new dialog is created on each showPlaybackDialog call, and the cancel and play buttons
     * close it.
     */
    Dialog playbackDialog;
    /**
     * Set in onLocationSelected and read later by onSyncFiltered (through findPlant) and
     * onSessionStarted. Those callbacks therefore work on the last chosen station, not on anything
     * carried in their own reply.
     */
    private StationRecord selectedStation;
    /**
     * Both are set when the download is sent, as 14-digit yyyyMMddHHmmss strings, and they are
     * used only in the PDF file name.
     */
    private String reportFrom;
    private String reportTo;

    /** Plants matching the current search, and every plant of the latest response. */
    ArrayList<StationInfo> stations = new ArrayList<>();
    /**
     * Refilled on every plant reply. The search text filters it into stations, and findPlant looks
     * plants up in it.
     */
    ArrayList<StationInfo> allStations = new ArrayList<>();

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 59 dp at density
     * 2.75 gives 162.25 + 0.5 = 162.75, which becomes 162 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_stp);
        // The notification icon appears only when the user is logged in and the build flag is set.
        // Otherwise false is passed in its place.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
                ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromstp");
        initUI();
        // The readings report is written to external storage, as on the water flow meter screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The PDF report is written under external storage, so write and read access are asked
            // for here, with request code 4.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        // Map setup continues asynchronously in onMapReady, which is also where the first plant
        // request is sent.
        mapFragment.getMapAsync(this);

        mapListCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the map view: the main content and the legend icon are visible and
                // the aggregate counts are hidden. Unchecked shows the reverse.
                mainContentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                infoIcon.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                aggregateLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and lower-cased in the default locale, and the same is done
                // to the names. " NORTH" therefore matches an address "North Gate".
                String query = s == null ? "" : s.toString().trim().toLowerCase(Locale.getDefault());
                stations.clear();
                for (StationInfo station : allStations) {
                    // An empty query keeps every plant. Otherwise a plant stays if its address or
                    // provider name contains the query, and null names never match.
                    if (query.isEmpty()
                            || (station.getAddressName() != null && station.getAddressName().toLowerCase(Locale.getDefault()).contains(query))
                            || (station.getProviderName() != null && station.getProviderName().toLowerCase(Locale.getDefault()).contains(query))) {
                        stations.add(station);
                    }
                }
                // The map is redrawn from the filtered list on every keystroke. addMarkers clears
                // all existing markers first.
                addMarkers(stations);
                // The no-results text stays hidden while nothing has been loaded, so an empty
                // reply does not read as a failed search.
                noResultsText.setVisibility(stations.isEmpty() && !allStations.isEmpty() ? View.VISIBLE : View.GONE);
                clearSearchButton.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, which restores every
                // plant and hides this button.
                searchInput.setText("");
            }
        });
        // Placed after the listener is attached, so a change of state here switches the layout to
        // the map view.
        mapListCheck.setChecked(true);
    }

    private void initUI() {
        mapListCheck = findViewById(ViewIds.map_list_cb);
        mapWrapper = findViewById(ViewIds.mapRL);
        searchInput = findViewById(ViewIds.search_contacts);
        noResultsText = findViewById(ViewIds.no_results_found);
        clearSearchButton = findViewById(ViewIds.clear_search);
        titleView = findViewById(ViewIds.title_tv);
        infoIcon = findViewById(ViewIds.infoIconIVID);
        mainContentLayout = findViewById(ViewIds.main_content_layout);
        aggregateLayout = findViewById(ViewIds.aggregate_stp_layout);
        totalCountText = findViewById(ViewIds.total_stp_value);
        onlineCountText = findViewById(ViewIds.stp_online_value);
        offlineCountText = findViewById(ViewIds.stp_offline_value);
        // The hint matches the filter above, which searches addresses and provider names.
        searchInput.setHint(getString(StringResourceIds.search_with_location_provider_name));

        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = LayoutInflater.from(STPActivity.this).inflate(LayoutIds.stp_legends_layout, null);
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Before the popup is shown, getHeight returns the height passed in, WRAP_CONTENT
                // (-2). With a 60 px icon the vertical offset is -90 - 2 = -92, which lifts the
                // popup up over the icon.
                popupWindow.showAsDropDown(infoIcon, 0, -(int) (infoIcon.getHeight() * 1.5f) + popupWindow.getHeight());
            }
        });
        titleView.setSpacing(10);
        // The title comes from the launching intent's "title" extra, upper-cased. Without that
        // extra the layout's own text stays.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The wrapper records how far, in pixels, marker icons stand above their anchor point: 59
        // dp converted for this screen.
        mapWrapper.init(googleMap, dpToPx(this, 59));
        googleMap.setOnMarkerClickListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // A fixed starting view at zoom 10. addMarkers later moves the camera to the plants.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10.0f));
        // Plants are requested only after the map exists, so their reply can always draw markers.
        fetchStations();
    }

    public void fetchStations() {
        // When offline, only a toast is shown and no progress dialog is opened, so nothing is left
        // waiting to be dismissed.
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            new DashboardPresenter(this).postRequestSingle(this, STP_STATIONS);
        } else {
            Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    /** The plants: markers and the online / offline counts. */
    @Override
    public void onSyncAlerts(Context context, List<StationInfo> list) {
        // Both lists are rebuilt from scratch, so any search filter in effect is dropped. A null
        // list leaves them empty with zero counts.
        ProgressDialogUtils.dismissDialog();
        allStations.clear();
        stations.clear();
        int online = 0;
        int offline = 0;
        if (list != null) {
            for (StationInfo station : list) {
                allStations.add(station);
                stations.add(station);
                // Anything other than "online", including "error" and a null status, counts as
                // offline. Statuses online, error and null give online 1 and offline 2.
                if ("online".equalsIgnoreCase(station.getStatus())) {
                    online++;
                } else {
                    offline++;
                }
            }
        }
        // The total is the size of the whole reply, so it always equals online plus offline.
        totalCountText.setText(String.format(Locale.getDefault(), "%d", allStations.size()));
        onlineCountText.setText(String.format(Locale.getDefault(), "%d", online));
        offlineCountText.setText(String.format(Locale.getDefault(), "%d", offline));
        addMarkers(stations);
    }

    private void addMarkers(List<StationInfo> list) {
        if (googleMap == null) {
            return;
        }
        // clear removes every marker, so each call draws exactly the list it is given.
        googleMap.clear();
        for (StationInfo station : list) {
            // Plants without both coordinates are left off the map but still count in the totals
            // and in the search.
            if (station.getLat() == null || station.getLng() == null) {
                continue;
            }
            int icon;
            // The status is compared without regard to case: online is green, offline grey, error
            // red, and any other value, null included, yellow.
            if ("online".equalsIgnoreCase(station.getStatus())) {
                icon = DrawableResources.green_stp;
            } else if ("offline".equalsIgnoreCase(station.getStatus())) {
                icon = DrawableResources.grey_stp;
            } else if ("error".equalsIgnoreCase(station.getStatus())) {
                icon = DrawableResources.red_stp;
            } else {
                icon = DrawableResources.yellow_stp;
            }
            LatLng latLng = new LatLng(station.getLat(), station.getLng());
            // An empty or null address shows " - " as the marker title, and the snippet shows the
            // industry id.
            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                    .title(TextUtils.isEmpty(station.getAddressName()) ? " - " : station.getAddressName())
                    .snippet(getString(StringResourceIds.gss_industry_id) + ": " + station.getIndustryId())
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
            // The tag lets onMarkerClick get the plant back from the marker.
            marker.setTag(station);
            // The camera moves for each drawn marker, so it ends centred on the last plant in the
            // list at zoom 10.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers drawn by addMarkers carry a StationInfo tag. Any other marker is ignored
        // apart from the default behaviour.
        if (marker.getTag() instanceof StationInfo) {
            StationInfo station = (StationInfo) marker.getTag();
            if (Utilities.isOnline(this)) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
                // The plant's flow stations: {"input": industry id}
                new DashboardPresenter(this).postRequestPair(this, STP_STATION_FLOWS, station.getIndustryId());
            } else {
                Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
            }
        }
        // Returning false keeps the map's default marker handling: the camera centres on the
        // marker and its info window opens.
        return false;
    }

    /** The flow stations of the tapped plant. */
    @Override
    public void onSyncReadings(Context context, List<StationRecord> records) {
        ProgressDialogUtils.dismissDialog();
        // A null or empty station list ends the flow with a toast, and no dialog is shown.
        if (records == null || records.isEmpty()) {
            Utilities.showToast(this, getString(StringResourceIds.no_founds_results));
            return;
        }
        ArrayList<StationRecord> items = new ArrayList<>(records);
        // A plant with a single flow station skips the list and requests that station's readings
        // straight away.
        if (items.size() == 1) {
            onLocationSelected(0, items);
            return;
        }
        locationDialog = new Dialog(this);
        locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationDialog.setCanceledOnTouchOutside(true);
        locationDialog.setContentView(LayoutIds.dialog_stp_location_list);
        // The dialog is 85% of the device width, so 1080 px gives 918 px, and its height wraps its
        // content.
        locationDialog.getWindow().setLayout((int) (0.85 * getDeviceWidth()), WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) locationDialog.findViewById(ViewIds.dialog_title)).setText(getString(StringResourceIds.stattion_name));
        ((ListView) locationDialog.findViewById(ViewIds.locations_list)).setAdapter(new DialogRadioAdapter(this, items));
        locationDialog.show();
    }

    /** A flow station was chosen in the list: fetch its latest readings. */
    public void onLocationSelected(int position, ArrayList<StationRecord> items) {
        // Closes the list when it is open. On the single-station path there may be no list
        // showing.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        // The position indexes the same items list that was given to DialogRadioAdapter, so it
        // must be a row of that list.
        selectedStation = items.get(position);
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            // {"location": location name, "uniqueid": unique identifier}; the last three values come
            // back with the readings.
            new DashboardPresenter(this).postRequestFull(this, STP_STATION_READINGS, selectedStation.getUniqueidentifier(),
                    selectedStation.getLocationname(), selectedStation.getAddressname(), selectedStation.getProvider(),
                    selectedStation.getStationid());
        } else {
            Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
        }
    }

    /** The readings of the chosen station, shown in a sheet with directions and download. */
    @Override
    public void onSyncFiltered(Context context, List<KeyValue> readings, String address, String provider,
                               String uniqueId, String stationId) {
        ProgressDialogUtils.dismissDialog();
        // A null or empty reply shows only a toast, so no sheet opens.
        if (readings == null || readings.isEmpty()) {
            Utilities.showToast(this, getString(StringResourceIds.no_founds_results));
            return;
        }
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        // The sheet title is the address, or the unique id when the address is empty, plus the
        // provider in brackets when there is one. Empty address, id U-7 and provider P give "U-7
        // (P)".
        View sheetView = getLayoutInflater().inflate(LayoutIds.map_info_window_stp, null);
        ((TextView) sheetView.findViewById(ViewIds.dialog_title)).setText((TextUtils.isEmpty(address) ? uniqueId : address)
                + (TextUtils.isEmpty(provider) ? "" : " (" + provider + ")"));
        ((ListView) sheetView.findViewById(ViewIds.locations_list)).setAdapter(new StpListAdapter(this, readings));
        // The plant is resolved once, when the sheet is built, from the station chosen most
        // recently.
        final StationInfo plant = findPlant(selectedStation);
        sheetView.findViewById(ViewIds.directions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the plant was not found among the loaded plants or has no
                // coordinates.
                if (plant != null && plant.getLat() != null && plant.getLng() != null) {
                    navigateToGoogleNavigation(STPActivity.this, "" + plant.getLat(), "" + plant.getLng());
                }
            }
        });
        // The range dialog gets the same name without the provider part.
        final String title = TextUtils.isEmpty(address) ? uniqueId : address;
        sheetView.findViewById(ViewIds.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the range dialog opens, so only one of them is shown at
                // a time.
                sheet.dismiss();
                showPlaybackDialog(title);
            }
        });
        sheet.setContentView(sheetView);
        sheet.show();
    }

    /**
     * A linear search through allStations that returns the first plant whose industry id equals
     * the station's. A null station or null industry id gives null.
     */
    private StationInfo findPlant(StationRecord record) {
        if (record == null) {
            return null;
        }
        for (StationInfo station : allStations) {
            if (record.getIndustryid() != null && record.getIndustryid().equals(station.getIndustryId())) {
                return station;
            }
        }
        return null;
    }

    /** Range dialog (default: the last hour) for the readings report. */
    private void showPlaybackDialog(final String stationName) {
        playbackDialog = new Dialog(this);
        playbackDialog.setCanceledOnTouchOutside(true);
        playbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playbackDialog.setContentView(LayoutIds.dialog_playback);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog is 150 px narrower than the screen, so a 1080 px display gives 930 px.
        playbackDialog.getWindow().setLayout(metrics.widthPixels - 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) playbackDialog.findViewById(ViewIds.area_name)).setText(stationName);
        EditText fromDate = playbackDialog.findViewById(ViewIds.from_date);
        EditText fromTime = playbackDialog.findViewById(ViewIds.from_time);
        EditText toDate = playbackDialog.findViewById(ViewIds.to_date);
        EditText toTime = playbackDialog.findViewById(ViewIds.to_time);

        final Calendar toCalendar = Calendar.getInstance();
        final Calendar fromCalendar = Calendar.getInstance();
        // The default range is the last hour: from is set to exactly 3,600,000 ms before the
        // moment the dialog opens.
        fromCalendar.setTimeInMillis(toCalendar.getTimeInMillis() - (60 * 60 * 1000));
        fromDate.setText(DateFormatter.format(fromCalendar.getTimeInMillis(), "MM/dd/yyyy"));
        // The times use a 12-hour clock with seconds, and the AM/PM marker is upper-cased.
        fromTime.setText(DateFormatter.format(fromCalendar.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
        toDate.setText(DateFormatter.format(toCalendar.getTimeInMillis(), "MM/dd/yyyy"));
        toTime.setText(DateFormatter.format(toCalendar.getTimeInMillis(), "hh:mm:ss aa").toUpperCase());
        // The picker listeners do not use their activity argument.
        fromDate.setOnClickListener(new FromDateClickListener(null, this, fromCalendar, fromDate));
        toDate.setOnClickListener(new ToDateClickListener(null, this, toCalendar, toDate));
        fromTime.setOnClickListener(new FromTimeClickListener(null, this, fromCalendar, fromTime));
        toTime.setOnClickListener(new ToTimeClickListener(null, this, toCalendar, toTime));

        playbackDialog.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackDialog.dismiss();
            }
        });
        playbackDialog.findViewById(ViewIds.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: an end time later than now, then a start after the
                // end, then connectivity. Only the first failing check is reported. Equal start
                // and end pass.
                if (toCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    Utilities.showToast(STPActivity.this, getString(StringResourceIds.to_date_validator_message));
                } else if (fromCalendar.getTimeInMillis() > toCalendar.getTimeInMillis()) {
                    Utilities.showToast(STPActivity.this, getString(StringResourceIds.from_date_validator_message));
                } else if (!Utilities.isOnline(STPActivity.this)) {
                    Utilities.showToast(STPActivity.this, getString(StringResourceIds.please_check_internet_connection));
                } else {
                    ProgressDialogUtils.showDialog(STPActivity.this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
                    // The file-name stamps are taken from the same calendars as the request.
                    reportFrom = DateUtils.formatMillis(fromCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                    reportTo = DateUtils.formatMillis(toCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                    new MainPresenter(STPActivity.this).postRequest(STPActivity.this, STP_DOWNLOAD,
                            "" + DateUtils.toLocalTime(fromCalendar.getTimeInMillis()),
                            "" + DateUtils.toLocalTime(toCalendar.getTimeInMillis()));
                    // The dialog closes only on the request path. Validation failures keep it open
                    // for correction.
                    playbackDialog.dismiss();
                }
            }
        });
        playbackDialog.show();
    }

    /** The readings of the chosen range: written to a PDF report and opened. */
    @Override
    public void onSessionStarted(Context context, WaterReadingResponse response) {
        // The download holds every station's readings of the range; the report keeps the chosen one's.
        List<WaterReading> stationReadings = new ArrayList<>();
        // A null response or null data is treated as no readings.
        for (WaterReading reading : response == null || response.getData() == null ? new ArrayList<WaterReading>() : response.getData()) {
            // Readings are kept only when their identifier equals the chosen station's unique
            // identifier. When no station was chosen, every reading is kept.
            if (selectedStation == null || selectedStation.getUniqueidentifier().equals(reading.getIdentifier())) {
                stationReadings.add(reading);
            }
        }
        // This path dismisses the progress dialog itself. The other path dismisses it in
        // savePdfFile.
        if (stationReadings.isEmpty()) {
            ProgressDialogUtils.dismissDialog();
            Utilities.showToast(this, getString(StringResourceIds.no_founds_results));
            return;
        }
        // The report is an HTML page with one table: a date-time column followed by BOD, COD, TSS,
        // pH, DO and Flow.
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><style>"
                + "table, th, td {border: 1px solid black; border-collapse: collapse;}</style></head>"
                + "<body style=\"margin: 50px;\"><h2 style=\"text-align: center;\">STP Readings</h2>"
                + "<p>Station: " + (selectedStation == null ? " - " : selectedStation.getLocationname()) + "</p>"
                + "<table width=\"100%\" style=\"text-align: center;\"><tr><th>Date Time</th><th>BOD</th><th>COD</th>"
                + "<th>TSS</th><th>pH</th><th>DO</th><th>Flow</th></tr>");
        for (WaterReading reading : stationReadings) {
            // The reading time is converted from the ISO pattern with a literal Z into
            // day-month-year, 24-hour time.
            html.append("<tr><td>").append(DateUtils.convertDateFormat(reading.getDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MM-yyyy HH:mm:ss", true)).append("</td>");
            for (Object value : new Object[]{reading.getBOD(), reading.getCOD(), reading.getTSS(), reading.getPH(),
                    reading.getDO(), reading.getFLOW()}) {
                // A missing value leaves an empty cell, so every row keeps seven columns.
                html.append("<td>").append(value == null ? "" : value.toString()).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table></body></html>");
        // The file name is built from the range, for example STP_<from>_<to>.pdf with 14 digits on
        // each side. Repeating the same range reuses that name.
        savePdfFile(html.toString(), "STP_" + reportFrom + "_" + reportTo + ".pdf");
    }

    private void savePdfFile(String html, String fileName) {
        try {
            // Every report goes into this one folder under external storage, which is created on
            // first use.
            File dest = new File(Environment.getExternalStorageDirectory() + "/.mycity/smartcity.example/PDF_SMART_SOLUTION/");
            if (!dest.exists()) {
                dest.mkdirs();
            }
            File file = new File(dest, fileName);
            PdfConverter.getInstance().convert(this, html, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer gets a content URI from the app's FileProvider, whose authority is the
            // package name plus ".provider", not a direct file path.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "application/pdf");
            // The grant flag gives the receiving app read access to that URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Dismissed before the viewer starts, so the progress dialog does not remain when the
            // user comes back.
            ProgressDialogUtils.dismissDialog();
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app on the device can open a PDF, the report stays saved and only a
                // toast is shown.
                Utilities.showToast(this, getString(StringResourceIds.no_application_found_to_handle));
            }
        } catch (Exception ex) {
            // Any failure while writing the report closes the progress dialog and logs the
            // exception. No message is shown to the user.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(ex);
        }
    }

    @Override
    public void onSessionMessage(Context context, String message) {
        // Shows the message text exactly as received.
        ProgressDialogUtils.dismissDialog();
        Utilities.showToast(this, message);
    }

    @Override
    public void onSessionEnded(Context context, StationFlowResponse response) {
    }

    @Override
    public void onSyncMessage(Context context, String message) {
        // Only closes the progress dialog. Unlike onSessionMessage, the message is not shown.
        ProgressDialogUtils.dismissDialog();
    }

    /**
     * This override and the ones after it are left empty because this screen shows none of those
     * data types.
     */
    @Override
    public void onSyncRecords(Context context, List<CameraInfo> records) {
    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> batch) {
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> lampDetails) {
    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> categoryList) {
    }

    @Override
    public void onSyncCount(Context context, LampSummary lampSummary) {
    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection featureCollection) {
    }

    @Override
    public void onSyncJson(Context context, JSONObject jsonObject) {
    }

    @Override
    public void onSyncStatus(Context context, BusResponse busResponse) {
    }

    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> complaintRecords) {
    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse overview) {
    }

    @Override
    public void onSyncSettings(Context context, VehicleStats vehicleStats) {
    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse vehicleListResponse) {
    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> vehicleStatusList) {
    }
}
