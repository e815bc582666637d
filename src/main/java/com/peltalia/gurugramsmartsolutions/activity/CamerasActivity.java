/*
 * Shows camera records as map markers with online and offline counts, a name filter and per-camera
 * detail sheets. The map is requested in onCreate, and only onMapReady starts fetchCameras, so the
 * map exists before any records arrive. The presenter delivers the records to onSyncRecords, which
 * passes them to loadCameras. That method fills allCameras and filteredCameras, draws the markers
 * and writes the totals. The search box rebuilds filteredCameras from allCameras and redraws the
 * markers without counting. Tapping a marker looks up every camera sharing its coordinate in
 * camerasByPosition, then shows a list dialog and a bottom sheet for the chosen entry.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.peltalia.gurugramsmartsolutions.adapter.CameraListAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CamerasActivity extends BaseActivity
    implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SyncListener {

  /**
   * Title view whose text comes from the optional "title" intent extra, upper-cased in initUI.
   */
  private PeltaliaLetterSpacingSpanTextView titleTextView;

  /**
   * Root view of the map fragment, searched in onMapReady for the built-in my-location button so
   * it can be moved.
   */
  private View mapFragmentView;

  private  ImageView infoIconView;

  /**
   * Map area shown while the map/list checkbox is checked; it alternates with aggregateScrollView.
   */
  private RelativeLayout mainContentLayout;

  private ScrollView aggregateScrollView;

  /**
   * Summary fields written only by addMarkersAndCount, so filtering through search never changes
   * them.
   */
  private TextView totalCamerasValue,onlineCamerasValue,offlineCamerasValue;

  /**
   * Running tallies that addMarkersAndCount increments for each camera with coordinates; a camera
   * with any status other than the online string is counted as offline.
   */
  private int onlineCount,offlineCount;

  /**
   * Most recent location-list dialog, kept so onCameraSelected and the list click handler can
   * dismiss it.
   */
  private Dialog locationDialog;

  /**
   * Null until onMapReady runs; the search handler checks for null before clearing it.
   */
  protected GoogleMap googleMap;

  protected CheckBox mapListCheckBox;

  protected MapWrapperLayout mapWrapperLayout;

  protected EditText searchEditText;

  protected ImageView clearSearchView;

  /**
   * Groups cameras by exact coordinate, since LatLng compares by value; onMarkerClick uses a
   * marker's position to get every camera at that spot. It is cleared and rebuilt on each redraw.
   */
  private HashMap<LatLng, ArrayList<CameraInfo>> camerasByPosition;

  /**
   * Subset of allCameras currently drawn on the map, rebuilt on each search change.
   */
  ArrayList<CameraInfo> filteredCameras;

  /**
   * Full list from the last load, the source every search filters against.
   */
  ArrayList<CameraInfo> allCameras;


  /**
   * Converts density-independent pixels to whole pixels and rounds to the nearest pixel. For
   * example, 59 dp at density 1.5 gives 59 × 1.5 + 0.5 = 89.0, so 89.
   */
  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_cameras);
    setToolBar(true,
        BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
            ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true,
        "fromstp");
    // Must run before the listeners below, because it assigns mapListCheckBox, searchEditText and
    // clearSearchView.
    initUI();

    this.camerasByPosition = new HashMap<>();
    filteredCameras = new ArrayList<>();
    allCameras = new ArrayList<>();

    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
    // The map arrives later in onMapReady, which also triggers the camera fetch.
    mapFragment.getMapAsync(this);
    totalCamerasValue = findViewById(ViewIds.total_cameras_value);
    onlineCamerasValue = findViewById(ViewIds.online_cameras_value);
    offlineCamerasValue = findViewById(ViewIds.offline_camera_value);
    aggregateScrollView = findViewById(ViewIds.aggregate_wfm_layout);
    mainContentLayout = findViewById(ViewIds.main_content_layout);
    mapFragmentView = mapFragment.getView();
    new GoogleMapUtils();
    // Checked shows the map with its legend icon; unchecked hides both and shows the aggregate
    // summary.
    mapListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mainContentLayout.setVisibility(View.VISIBLE);
          aggregateScrollView.setVisibility(View.GONE);
          infoIconView.setVisibility(View.VISIBLE);
        } else {
          mainContentLayout.setVisibility(View.GONE);
          infoIconView.setVisibility(View.GONE);
          aggregateScrollView.setVisibility(View.VISIBLE);
        }
      }
    });
    // Created on the main thread, so the posted filter work runs on the UI looper after the
    // current text change finishes.
    final Handler handler = new Handler();
    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(final CharSequence s, int start, int before, int count) {
        handler.post(new Runnable() {
          @Override public void run() {
            // A query made only of whitespace falls to the else branch and shows every camera.
            // Otherwise the trimmed, lower-cased query is matched as a substring: " Gate " becomes
            // "gate" and matches a camera named "Main GATE 1". Cameras with no name never match.
            if (s != null && s.toString().length() > 0 && s.toString().trim() != null && s.toString()
                .trim()
                .length() > 0) {
              if (googleMap != null) {
                googleMap.clear();
              }
              filteredCameras.clear();
              for (int i = 0; i < allCameras.size(); i++) {
                if (allCameras.get(i).getName() != null &&
                    allCameras.get(i).getName().length() > 0 &&
                    allCameras.get(i).getName()
                        .toLowerCase()
                        .contains(s.toString().trim().toLowerCase())) {
                  filteredCameras.add(allCameras.get(i));
                }
              }
            } else {
              if (googleMap != null) {
                googleMap.clear();
              }
              filteredCameras.clear();
              filteredCameras.addAll(allCameras);
            }
            // Redraws with addMarkers rather than addMarkersAndCount, so the online, offline and
            // total fields keep the values from the initial load.
            addMarkers(filteredCameras);
            // The clear button appears for any non-empty text, including text that is only
            // whitespace.
            if (s != null && s.toString().length() > 0) {
              clearSearchView.setVisibility(View.VISIBLE);
            } else {
              clearSearchView.setVisibility(View.GONE);
            }
          }
        });
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    clearSearchView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Setting empty text fires onTextChanged, which restores the full list and hides this
        // button.
        searchEditText.setText("");
      }
    });
    // Set after the listener is attached, so that any state change applies the map layout through
    // that listener.
    mapListCheckBox.setChecked(true);
    // If access is missing, the answer arrives later in onRequestPermissionsResult with
    // STORAGE_PERMISSION_REQUEST_CODE.
    checkStoragePermission();
  }

  @Override public void onMapReady(GoogleMap map) {
    googleMap = map;
    // Passes a 59 dp offset converted to pixels for the current screen density.
    mapWrapperLayout.init(googleMap, dpToPx(this, 59));
    googleMap.setOnMarkerClickListener(this);
    googleMap.getUiSettings().setZoomControlsEnabled(true);
    googleMap.getUiSettings().setMapToolbarEnabled(false);
    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    // Starts at a fixed coordinate at zoom 10. Markers added later move the camera again.
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10.0f));
    initializeMapViews();

    // Get the button view
    View locationButton = ((View) mapFragmentView.findViewById(Integer.parseInt("1")).getParent())
        .findViewById(Integer.parseInt("2"));

    // When the lookup yields null, the default button position is left unchanged.
    if (locationButton != null) {
      RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
      // position on right bottom
      rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
      rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      // Margins are in raw pixels, not dp, so the visible gap differs with screen density.
      rlp.setMargins(0, 0, 30, 330);
    }

    // Called here rather than in onCreate, so googleMap is already set when addMarkersAndCount
    // adds markers.
    fetchCameras();

  }

  /**
   * Replaces both lists with the delivered records and draws them with counting. The post defers
   * the work to the looper of the calling thread. The progress dialog is dismissed even when the
   * list is null or empty, in which case nothing is drawn and the count fields are left unchanged.
   */
  private void loadCameras(final List<CameraInfo> list) {
    final Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override public void run() {
        filteredCameras.clear();
        allCameras.clear();
        if (list != null && !list.isEmpty()) {
          filteredCameras.addAll(list);
          allCameras.addAll(list);
          addMarkersAndCount(filteredCameras);
        }
        ProgressDialogUtils.dismissDialog();
      }
    });
  }

  /**
   * Draws markers without touching the counters; used by search. Entries lacking a latitude or
   * longitude are skipped, and any parse failure is logged so one bad entry does not stop the
   * loop. Each marker is tagged with its CameraInfo.
   */
  private void addMarkers(ArrayList<CameraInfo> cameras) {
    camerasByPosition.clear();
    if (cameras != null && !cameras.isEmpty()) {
      for (CameraInfo cameraInfo : cameras) {
        try {

          if (cameraInfo.getLat() != null && cameraInfo.getLng() != null
              && !TextUtils.isEmpty(cameraInfo.getLat().toString()) && !TextUtils.isEmpty(
              cameraInfo.getLng().toString())) {
            // Coordinates are parsed from their string form, so numeric or text values from the
            // response are both accepted.
            Double lat = Double.parseDouble(cameraInfo.getLat().toString());
            Double lng = Double.parseDouble(cameraInfo.getLng().toString());
            LatLng locationLatLng = new LatLng(lat, lng);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(
                !TextUtils.isEmpty(cameraInfo.getStatus()) && cameraInfo.getStatus()
                    .equalsIgnoreCase(getString(StringResourceIds.online))
                    ? DrawableResources.online_cameras
                    : !TextUtils.isEmpty(cameraInfo.getStatus()) && cameraInfo.getStatus()
                        .equalsIgnoreCase(getString(StringResourceIds.offline))
                        ? DrawableResources.error_camera : DrawableResources.error_camera);
            MarkerOptions markerOptions =
                new MarkerOptions().position(locationLatLng).icon(bitmapDescriptor);
            ArrayList<CameraInfo> cameraList;
            // Cameras at the same coordinate share one list, so a single tap can list all of them
            // even though each still gets its own marker.
            if (camerasByPosition.containsKey(locationLatLng)) {
              cameraList = camerasByPosition.get(locationLatLng);
              if (cameraList == null) {
                cameraList = new ArrayList<>();
              }
              cameraList.add(cameraInfo);
              camerasByPosition.put(locationLatLng, cameraList);
            } else {
              cameraList = new ArrayList<>();
              cameraList.add(cameraInfo);
              camerasByPosition.put(locationLatLng, cameraList);
            }
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setTag(cameraInfo);
            // Moves the view on every marker, so the map ends centred on the last camera drawn, at
            // zoom 10.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 10.0f));
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
    }
  }

  /**
   * Same drawing and grouping as addMarkers, but it also tallies status and fills the summary
   * fields. Only loadCameras calls it.
   */
  private void addMarkersAndCount(final ArrayList<CameraInfo> cameras) {
    camerasByPosition.clear();
    if (cameras != null && !cameras.isEmpty()) {
      for (CameraInfo cameraInfo : cameras) {
        try {

          if (cameraInfo.getLat() != null && cameraInfo.getLng() != null
              && !TextUtils.isEmpty(cameraInfo.getLat().toString()) && !TextUtils.isEmpty(
              cameraInfo.getLng().toString())) {
            double lat = Double.parseDouble(cameraInfo.getLat().toString());
            double lng = Double.parseDouble(cameraInfo.getLng().toString());
            LatLng locationLatLng = new LatLng(lat, lng);
            BitmapDescriptor bitmapDescriptor;
            // For example, statuses "Online", "OFFLINE" and null add one to onlineCount and two to
            // offlineCount. The match is case-insensitive against the string resources.
            if (!TextUtils.isEmpty(cameraInfo.getStatus()) && cameraInfo.getStatus()
                .equalsIgnoreCase(getString(StringResourceIds.online))) {
              bitmapDescriptor = BitmapDescriptorFactory.fromResource(DrawableResources.online_cameras);
              onlineCount++;
            } else if (!TextUtils.isEmpty(cameraInfo.getStatus()) && cameraInfo.getStatus()
                .equalsIgnoreCase(getString(StringResourceIds.offline))) {
              bitmapDescriptor = BitmapDescriptorFactory.fromResource(DrawableResources.error_camera);
              offlineCount++;
            } else {
              bitmapDescriptor = BitmapDescriptorFactory.fromResource(DrawableResources.error_camera);
              offlineCount++;
            }
            MarkerOptions markerOptions =
                new MarkerOptions().position(locationLatLng).icon(bitmapDescriptor);
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setTag(cameraInfo);
            ArrayList<CameraInfo> cameraList;
            if (camerasByPosition.containsKey(locationLatLng)) {
              cameraList = camerasByPosition.get(locationLatLng);
              if (cameraList == null) {
                cameraList = new ArrayList<>();
              }
              cameraList.add(cameraInfo);
              camerasByPosition.put(locationLatLng, cameraList);
            } else {
              cameraList = new ArrayList<>();
              cameraList.add(cameraInfo);
              camerasByPosition.put(locationLatLng, cameraList);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 10.0f));
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
      // The total is the size of the whole list, including entries skipped for missing
      // coordinates. It can therefore exceed online plus offline.
      totalCamerasValue.setText(String.format(Locale.getDefault(), "%d", cameras.size()));
      offlineCamerasValue.setText(String.format(Locale.getDefault(), "%d", offlineCount));
      onlineCamerasValue.setText(String.format(Locale.getDefault(), "%d", onlineCount));
    }
  }

  /**
   * Builds a bottom sheet with name, last update and status, each prefixed with ": ", and "-"
   * shown for missing values. Any failure while inflating or filling it is logged, and nothing is
   * shown.
   */
  private void showCameraInfo(final CameraInfo cameraInfo) {
    try {
      final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
      LayoutInflater li = getLayoutInflater();
      View sheetView = li.inflate(LayoutIds.map_info_window_cctv, null);
      TextView cameraName = (TextView) sheetView.findViewById(ViewIds.name_value);
      TextView cameraLastUpdated = (TextView) sheetView.findViewById(ViewIds.last_updated_value);
      TextView cameraStatus = (TextView) sheetView.findViewById(ViewIds.status_value);
      TextView directions = (TextView) sheetView.findViewById(ViewIds.directions);
      cameraName.setText(cameraInfo.getName() != null && !TextUtils.isEmpty(cameraInfo.getName().toString())
          ? ": " + cameraInfo.getName() : ": -");
      // Reformats a UTC-style timestamp with milliseconds and a literal Z, such as
      // 2020-01-05T10:15:30.000Z, into day-month-year with time.
      cameraLastUpdated.setText(String.format(": %s",
          DateUtils.convertDateFormat(cameraInfo.getLastUpdated(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
              "dd-MM-yyyy HH:mm:ss", true)));
      cameraStatus.setText(String.format(": %s",
          TextUtils.isEmpty(cameraInfo.getStatus()) ? " - " : cameraInfo.getStatus()));
      directions.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (cameraInfo.getLat() != null
              && cameraInfo.getLng() != null) {
            // Builds a navigation URI of the form google.navigation:q=lat,lng for turn-by-turn
            // directions to the camera.
            Uri gmmIntentUri = Uri.parse("google.navigation:q="
                + cameraInfo.getLat().toString()
                + ","
                + cameraInfo.getLng().toString());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limits the intent to the Google Maps package. The resolveActivity check below means
            // nothing happens when that app is not installed, instead of throwing.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
              startActivity(mapIntent);
            }
          }
        }
      });
      bottomSheetDialog.setContentView(sheetView);
      bottomSheetDialog.show();
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  /**
   * Binds the views used by onCreate and sets up the legend popup and title. The no-results view
   * is looked up but not kept.
   */
  private void initUI() {
    mapListCheckBox = (CheckBox) findViewById(ViewIds.map_list_cb);
    mapWrapperLayout = (MapWrapperLayout) findViewById(ViewIds.mapRL);
    searchEditText = (EditText) findViewById(ViewIds.search_contacts);
    TextView noResultsFoundTV = (TextView) findViewById(ViewIds.no_results_found);
    clearSearchView = (ImageView) findViewById(ViewIds.clear_search);
    titleTextView = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
    infoIconView = findViewById(ViewIds.infoIconIVID);
    infoIconView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LayoutInflater inflater = (LayoutInflater) CamerasActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(LayoutIds.cameras_legends_layout, null);
        PopupWindow popupWindow = new PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Places the popup about one and a half icon heights above the icon's bottom edge instead
        // of below it. The popup's height is still 0 before it is shown, so that term adds
        // nothing.
        popupWindow.showAsDropDown(infoIconView, 0, -(int) (infoIconView.getHeight() * 1.5f) + popupWindow.getHeight());
      }
    });
    titleTextView.setSpacing(10);
    // The title is upper-cased only when the extra is present; otherwise the layout's own text
    // stays.
    if (getIntent() != null && getIntent().hasExtra("title")) {
      titleTextView.setText(getIntent().getStringExtra("title").toUpperCase());
    }
  }

  /**
   * Shows a progress dialog and asks the presenter for the named dataset. The result returns
   * through onSyncRecords or onSyncMessage, each of which dismisses the dialog. When offline, only
   * a toast is shown and no markers are drawn.
   */
  public void fetchCameras() {
    DashboardPresenter presenter = new DashboardPresenter(this);
    if (Utilities.isOnline(this)) {
      ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white),
          getResources().getColor(ColorIds.colorPrimaryDark));
      presenter.postRequestSingle(this, "CameraIP-Data_new");
    } else {
      Utilities.showToast(this, getString(StringResourceIds.please_check_internet_connection));
    }
  }

  /**
   * Opens the detail sheet for one entry and closes the location list if it is still open.
   */
  public void onCameraSelected(int position, ArrayList<CameraInfo> cameras) {
    showCameraInfo(cameras.get(position));
    if (locationDialog != null && locationDialog.isShowing()) {
      locationDialog.dismiss();
    }
  }

  /**
   * Lists every camera at one map position in a title-less dialog that is 85% of the device width,
   * so 918 px on a 1080 px screen. Choosing an entry opens its detail sheet and closes the dialog.
   */
  public void showLocationList(Context context, final ArrayList<CameraInfo> cameras) {

    locationDialog = new Dialog(context);
    Window window = locationDialog.getWindow();
    locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    locationDialog.setCanceledOnTouchOutside(true);

    locationDialog.setContentView(LayoutIds.dialog_stp_location_list);
    // The layout is set after setContentView, because the window's size attributes must apply to
    // the inflated content.
    window.setLayout((int) (0.85 * getDeviceWidth()), WindowManager.LayoutParams.WRAP_CONTENT);
    TextView dialogTitle = (TextView) locationDialog.findViewById(ViewIds.dialog_title);
    ListView listViewLocations = (ListView) locationDialog.findViewById(ViewIds.locations_list);
    CameraListAdapter adapter = new CameraListAdapter(CamerasActivity.this, cameras);
    listViewLocations.setAdapter(adapter);
    dialogTitle.setText("Camera's In Location");
    listViewLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showCameraInfo(cameras.get(position));
        locationDialog.dismiss();
      }
    });
    locationDialog.show();
  }

  /**
   * Returning false lets the map also run its default marker behaviour, centring on the marker and
   * showing its info window, besides opening the list.
   */
  @Override public boolean onMarkerClick(Marker marker) {
    ArrayList<CameraInfo> locationInfos = camerasByPosition.get(marker.getPosition());
    if (locationInfos != null && locationInfos.size() > 0) {
      showLocationList(CamerasActivity.this, locationInfos);
    }
    return false;
  }

  /**
   * This screen only consumes camera records and messages; the other sync callbacks are left
   * empty.
   */
  @Override public void onSyncBatch(Context context, List<WaterQualityStation> list) {
  }

  @Override public void onSyncStatus(Context context, BusResponse response) {
  }

  @Override public void onSyncSummary(Context context, VehicleListResponse summary) {
  }

  @Override public void onSyncSettings(Context context, VehicleStats stats) {

  }

  @Override public void onSyncHistory(Context context, List<VehicleStatus> list) {

  }

  /**
   * Ends the spinner started by fetchCameras when the presenter reports a message instead of
   * records.
   */
  @Override public void onSyncMessage(Context context, String message) {
    ProgressDialogUtils.dismissDialog();
  }

  @Override public void onSyncFiltered(Context context, List<KeyValue> list, String report,
      String period, String startDate, String endDate) {
  }

  /**
   * Entry point for fetched camera data; hands it to loadCameras for storage and drawing.
   */
  @Override public void onSyncRecords(Context context, List<CameraInfo> list) {
    loadCameras(list);
  }

  @Override public void onSyncOverview(Context context, WaterMeterResponse response) {
  }

  @Override public void onSyncCount(Context context, LampSummary count) {
  }

  @Override public void onSyncMeasurements(Context context, List<LampDetail> measures) {

  }

  @Override public void onSyncReadings(Context context, List<StationRecord> measures) {

  }

  @Override public void onSyncEvents(Context context, List<ComplaintRecord> events) {
  }

  @Override public void onSyncJson(Context context, JSONObject response) {

  }

  @Override public void onSyncDevice(Context context, FeatureCollection collection) {

  }

  @Override public void onSyncAlerts(Context context, List<StationInfo> list) {

  }

  @Override public void onSyncCategories(Context context, List<AirQualityReading> list) {

  }

  /**
   * Shows a toast only when storage was denied and the system no longer offers a rationale, the
   * case where asking again would not show a prompt. If the arrays are empty, reading
   * permissions[0] throws, and the catch block absorbs it.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    try {
      String permission = permissions[0];
      if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_DENIED
            && !shouldShowRequestPermissionRationale((permission))) {
          Utilities.showToast(this, getString(StringResourceIds.permission_storage_denied));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Extension point for map setup; here it only turns on the my-location layer when possible.
   */
  protected void initializeMapViews() {
    zoomCurrentLocation();
  }

  /**
   * Does nothing unless a current location is available and the map is ready. The my-location
   * layer is enabled only when both fine and coarse location access are granted.
   */
  @SuppressLint("MissingPermission") protected void zoomCurrentLocation() {
    if (getCurrentLocation(getApplicationContext()) != null && googleMap != null) {
      googleMap.getUiSettings().setZoomControlsEnabled(true);
      googleMap.getUiSettings().setMapToolbarEnabled(false);
      if (ContextCompat.checkSelfPermission(getApplicationContext(),
          Manifest.permission.ACCESS_FINE_LOCATION)
          == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(getApplicationContext(),
          Manifest.permission.ACCESS_COARSE_LOCATION)
          == PackageManager.PERMISSION_GRANTED) {
        googleMap.setMyLocationEnabled(true);
      } else {
        googleMap.setMyLocationEnabled(false);
      }
    }
  }

  /**
   * Request code that links checkStoragePermission to the branch in onRequestPermissionsResult.
   */
  public static final int STORAGE_PERMISSION_REQUEST_CODE = 4;

  /**
   * Asks for both read and write storage access together when either one is missing, so the result
   * handler only inspects the first entry.
   */
  public void checkStoragePermission() {
    if (ContextCompat.checkSelfPermission(getApplicationContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(getApplicationContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {

      // Permission is not granted
      ActivityCompat.requestPermissions(this,
          new String[] {
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE,
          }, STORAGE_PERMISSION_REQUEST_CODE);
    }
  }
}
