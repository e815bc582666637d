/*
 * Shows points of interest on a Google map, grouped by category, with a search box that narrows
 * the markers of the chosen category. When the map is ready, onMapReady places the camera and
 * calls fetchPoiData, and the presenter answers through onSyncJson with a "types" array and a
 * "data" object keyed by type name. Each type becomes a radio button. Checking one sets
 * selectedCategory and hands that category's array to addMarkers. Typing in the search box filters
 * the same array by name or class1 and redraws. A progress dialog is shown before each load or
 * draw and dismissed by the sync callbacks or at the end of drawing.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.peltalia.customviews.MapWrapperLayout;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.customviews.PeltaliaRadioButton;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.model.site.EventRecord;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import app.log.AppLogger;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.GoogleMapUtils;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class POIActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SyncListener {

    /**
     * Null until onMapReady runs, so the search callback checks it before clearing.
     */
    protected GoogleMap googleMap;
    protected CheckBox mapListCheckBox;
    protected MapWrapperLayout mapWrapper;
    protected ImageView clearSearchButton;
    /**
     * Created during construction, so posted runnables run later on the thread that built the
     * activity, which is the UI thread for activities. The dialog shown in addMarkers therefore
     * appears before the marker loop starts.
     */
    Handler handler = new Handler();
    /**
     * The search callback rebuilds filteredPois from allPois on every text change: matching items
     * for a non-blank query, every item for a blank one.
     */
    ArrayList<EventRecord> filteredPois;
    ArrayList<EventRecord> allPois;
    protected EditText searchEditText;
    private PeltaliaLetterSpacingSpanTextView titleText;
    private POIActivity thisActivity;
    private LinearLayout radioGroupContainer;
    private RelativeLayout mainContentLayout;
    private JSONArray poiTypes;
    private JSONObject poiData;
    private View mapFragmentView;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 59 dp at density
     * 1.5 gives 88.5 + 0.5 = 89, and at density 2.0 gives 118.5, which truncates to 118.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    private ImageView infoIcon;

    /**
     * Does nothing for a null or empty array, and then the map is not cleared either. Callers that
     * need an empty map clear it themselves. Each marker's tag is its source JSONObject.
     */
    private void addMarkers(final JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            googleMap.clear();

            ProgressDialogUtils.showDialog(thisActivity, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // A failure in one item is logged and dismisses the dialog, but the loop goes
                    // on with the next item. The final dismiss still runs.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            LatLng latLng = null;
                            // Items with an empty latitude or longitude are skipped silently. A
                            // non-numeric value makes parseDouble throw, and the catch below
                            // handles it.
                            if (!TextUtils.isEmpty(jsonObject.optString("latitude")) && !TextUtils.isEmpty(jsonObject.optString("longitude"))) {
                                double latitude = 0.0f;
                                double longitude = 0.0f;


                                latitude = Double.parseDouble(jsonObject.optString("latitude"));
                                longitude = Double.parseDouble(jsonObject.optString("longitude"));
                                latLng = new LatLng(latitude, longitude);


                                int icon = DrawableResources.institution;

                                // The icon depends on the checked category, not on the item, so
                                // all markers drawn in one pass share an icon. The match ignores
                                // case: "Police Station" gives police, and any unlisted name falls
                                // back to institution.
                                switch (selectedCategory.toLowerCase()) {
                                    case "major landmarks":
                                        icon = DrawableResources.major_landmark;
                                        break;
                                    case "government hospital":
                                        icon = DrawableResources.hospital;
                                        break;
                                    case "police station":
                                        icon = DrawableResources.police;
                                        break;
                                    case "bank":
                                        icon = DrawableResources.bank;
                                        break;
                                    case "atm":
                                        icon = DrawableResources.atm;
                                        break;
                                    case "petrol pump":
                                        icon = DrawableResources.petrol_pump;
                                        break;
                                    case "gas agency":
                                        icon = DrawableResources.gas_agency;
                                        break;
                                    case "community centre":
                                        icon = DrawableResources.community_centre;
                                        break;
                                    case "government office":
                                        icon = DrawableResources.government;
                                        break;
                                    case "hotels":
                                        icon = DrawableResources.hotel;
                                        break;
                                    case "institutional":
                                        icon = DrawableResources.institution;
                                        break;
                                    default:
                                        icon = DrawableResources.institution;

                                }


                                BitmapDescriptor finalIcon = BitmapDescriptorFactory.fromResource(icon);

                                MarkerOptions markerOptions = new MarkerOptions()
                                        .position(latLng)
                                        .title("Object Id: " + jsonObject.optString("objectId"))
                                        .snippet("Name: " + jsonObject.optString("name") + "\n" + "Category: " + jsonObject.optString("class1"))
                                        .icon(finalIcon);
                                googleMap.addMarker(markerOptions).setTag(jsonObject);
                                // The camera moves once per drawn marker, so it finishes on the
                                // last valid item at zoom 12.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                            ProgressDialogUtils.dismissDialog();
                        }


                    }

                    ProgressDialogUtils.dismissDialog();
                }
            });


        }
    }


    /**
     * Starts empty, so until a category is checked the search finds no array in poiData and draws
     * nothing.
     */
    private String selectedCategory = "";

    /**
     * Builds one radio button per entry in poiTypes, labelled with that entry's string, inside a
     * freshly inflated group. The group is attached to radioGroupContainer only when poiTypes has
     * at least one entry.
     */
    private void addCategoryRadioButtons() {
        try {

            View view = LayoutInflater.from(this).inflate(LayoutIds.dynamic_form_radio_buttons_group, null);

            RadioGroup radioGroup = (RadioGroup) view.findViewById(ViewIds.buttons_layout);

            if (poiTypes != null && poiTypes.length() > 0) {
                for (int i = 0; i < poiTypes.length(); i++) {
                    final PeltaliaRadioButton radioButton = new PeltaliaRadioButton(this);
                    radioButton.setText(poiTypes.getString(i));

                    radioButton.setTextColor(getResources().getColor(ColorIds.dynamic_forms_text_color));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        radioButton.setButtonTintList(ContextCompat.getColorStateList(thisActivity, ColorIds.dynamic_forms_text_color));
                    }

                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            try {
                                // The button label doubles as the key into poiData. A type with no
                                // matching key can be checked but changes nothing. Unchecking
                                // needs no work, because the newly checked button redraws.
                                if (isChecked && poiData.has(radioButton.getText().toString())) {
                                    selectedCategory = radioButton.getText().toString();
                                    JSONArray jsonArray = null;
                                    jsonArray = poiData.optJSONArray(radioButton.getText().toString());
                                    // A missing or empty array clears the previous category's
                                    // markers, since selectedCategory has already changed.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        addMarkers(jsonArray);

                                    } else {
                                        googleMap.clear();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    radioGroup.addView(radioButton);

                }
                radioGroupContainer.addView(view);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void initUI() {
        mapListCheckBox = (CheckBox) findViewById(ViewIds.map_list_cb);
        mapWrapper = (MapWrapperLayout) findViewById(ViewIds.mapRL);
        searchEditText = (EditText) findViewById(ViewIds.search_contacts);
        TextView noResultsFoundTv = (TextView) findViewById(ViewIds.no_results_found);
        clearSearchButton = (ImageView) findViewById(ViewIds.clear_search);
        titleText = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);

        infoIcon = findViewById(ViewIds.infoIconIVID);

        infoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inflate the legends layout
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(LayoutIds.stp_legends_layout, null);
                // Creating the PopupWindow
                final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);

                // The y offset is minus 1.5 times the icon height plus the popup's reported
                // height, which lifts the popup up over the icon. For example, a 40 px icon
                // contributes -60.
                popup.showAsDropDown(infoIcon, 0, -(int) (infoIcon.getHeight() * 1.5f) + popup.getHeight());

            }
        });


        titleText.setSpacing(10);
        // The optional "title" extra is shown upper-cased. Without it the layout's own title text
        // stays.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleText.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    @Override
    public void onSyncMessage(Context context, String message) {
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> records) {

    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> records) {

    }

    /**
     * Asks for both storage permissions together if either is missing. Request code 4 is the one
     * onRequestPermissionsResult checks.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        }
    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse response) {

    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> allRecords) {

    }

    @Override
    public void onSyncStatus(Context context, BusResponse response) {

    }

    @Override
    public void onSyncJson(Context context, JSONObject jsonObject) {

        ProgressDialogUtils.dismissDialog();

        if (jsonObject != null) {
            poiTypes = jsonObject.optJSONArray("types");
            poiData = jsonObject.optJSONObject("data");

            addCategoryRadioButtons();
        }

    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> records) {


    }

    /**
     * Called from onMapReady once googleMap is set. zoomCurrentLocation needs the map to be
     * non-null.
     */
    protected void initializeMapViews() {
        zoomCurrentLocation();
    }


    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> records) {

    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse response) {

    }

    @Override
    public void onSyncFiltered(Context context, List<KeyValue> records, String descriptionLabel, String status, String counts, String pagination) {

    }

    @Override
    public void onSyncEvents(Context context, List<ComplaintRecord> records) {

    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection response) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_poi);
        thisActivity = this;
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "frompoi");
        // initUI must run first, because the listeners set up below use the views it finds.
        initUI();
        filteredPois = new ArrayList<>();
        allPois = new ArrayList<>();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.map);
        // onMapReady runs later and starts the data fetch there, so markers are never drawn on a
        // null map.
        mapFragment.getMapAsync(this);
        radioGroupContainer = (LinearLayout) findViewById(ViewIds.llRadioGroup);
        mainContentLayout = (RelativeLayout) findViewById(ViewIds.main_content_layout);

        // Kept so that onMapReady can find the map's built-in controls inside the fragment's view.
        mapFragmentView = mapFragment.getView();
        GoogleMapUtils googleMapUtils = new GoogleMapUtils();

        mapListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The checkbox shows or hides the category panel and the legend icon together.
                mainContentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                infoIcon.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });


        final Handler textHandler = new Handler();
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(final CharSequence sequence, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(final CharSequence sequence, int i, int before, int i1) {
                // Posting defers the work to a later pass of the message queue, after the edit has
                // been applied.
                textHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Whitespace-only text is treated like empty text and takes the else
                        // branch.
                        if (sequence != null && sequence.toString().length() > 0 && sequence.toString().trim() != null && sequence.toString().trim().length() > 0) {
                            if (googleMap != null) {
                                googleMap.clear();
                            }
                            filteredPois.clear();
                            for (int i = 0; i < allPois.size(); i++) {
                                if ((allPois.get(i).getTitle() != null && allPois.get(i).getTitle().length() > 0 && allPois.get(i).getTitle().toLowerCase().contains(sequence.toString().trim().toLowerCase())) || (allPois.get(i).getDescription() != null && allPois.get(i).getDescription().length() > 0 && allPois.get(i).getDescription().toLowerCase().contains(sequence.toString().trim().toLowerCase()))) {
                                    filteredPois.add(allPois.get(i));
                                }
                            }
                        } else {
                            if (googleMap != null) {
                                googleMap.clear();
                            }


                            filteredPois.clear();
                            filteredPois.addAll(allPois);


                        }
                        // Redraw the checked category, keeping the items whose name or category
                        // contains the query (all of them for an empty query).
                        JSONArray matches = new JSONArray();
                        JSONArray items = poiData != null ? poiData.optJSONArray(selectedCategory) : null;
                        // Trimmed and lower-cased once. For example, "  Bank " becomes "bank" and
                        // matches any item whose name or class1 contains it, ignoring case. An
                        // empty query matches every item, since contains("") is true.
                        String query = sequence == null ? "" : sequence.toString().trim().toLowerCase();
                        for (int i = 0; items != null && i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item != null && (item.optString("name").toLowerCase().contains(query) || item.optString("class1").toLowerCase().contains(query))) {
                                matches.put(item);
                            }
                        }
                        // If nothing matches, addMarkers returns without drawing, and the map
                        // stays cleared from the branch above.
                        addMarkers(matches);

                        // Shown for any non-empty raw text, including text that is only spaces.
                        clearSearchButton.setVisibility(sequence != null && sequence.toString().length() > 0 ? View.VISIBLE : View.GONE);

                    }
                });
            }

            public void afterTextChanged(final Editable editable) {


            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which redraws the whole checked category.
                searchEditText.setText("");
            }
        });

        // If the box starts unchecked, checking it after attaching the listener applies the
        // visible state through that listener.
        mapListCheckBox.setChecked(true);

        checkStoragePermission();
    }


    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The offset passed is 59 dp converted to pixels through dpToPx.
        mapWrapper.init(googleMap, dpToPx(this, 59f));
        googleMap.setOnMarkerClickListener(POIActivity.this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Sets a fixed starting view at zoom 10 before any data arrives.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.4595, 77.0266), 10.0f));
        initializeMapViews();

        // Move the map's built-in control with view id 2 to the bottom right
        View locationButton = ((View) mapFragmentView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        if (locationButton != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // Passing 0 removes the top-alignment rule, so the bottom rule can take effect. The
            // margins are right 30 px and bottom 330 px.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 330);
        }

        // The fetch starts only here, after the map exists.
        fetchPoiData();


        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(final Marker marker) {
                // Returning null keeps the default info-window frame and uses getInfoContents for
                // its body.
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                Context context = getApplicationContext();

                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(context);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.GRAY);
                snippet.setGravity(Gravity.CENTER);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }

        });
    }


    @Override
    public boolean onMarkerClick(final Marker marker) {

        if (!marker.isInfoWindowShown() && marker.getTag() instanceof EventRecord) {
            EventRecord deviceJson = (EventRecord) marker.getTag();
        }
        // Returning false lets the map run its default marker-click behavior after this method.
        return false;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the first permission's result is examined. An empty permissions array throws
            // into the catch below.
            String permission = permissions[0];
            // Show a toast when storage access was denied and the user asked not to be asked again.
            if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                Utilities.showToast(this, getString(StringResourceIds.permission_storage_denied));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSyncSettings(Context context, VehicleStats response) {

    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> records) {

    }

    @Override
    public void onSyncCount(Context context, LampSummary response) {

    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> records) {

    }

    /**
     * Shows the dialog before sending the request. onSyncJson or onSyncMessage dismisses it. When
     * offline, only a toast is shown and no dialog is opened.
     */
    public void fetchPoiData() {

        DashboardPresenter dashboardPresenter = new DashboardPresenter(this);
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(thisActivity, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            dashboardPresenter.postRequestSingle(this, "POI_CKC2.0");
        } else
            Utilities.showToast(thisActivity, getString(StringResourceIds.please_check_internet_connection));
    }

    /**
     * The lint suppression covers setMyLocationEnabled, which runs here behind the inline
     * permission check.
     */
    @SuppressLint("MissingPermission")
    protected void zoomCurrentLocation() {

        // Does not move the camera. It turns the my-location layer on only when a current location
        // is known, the map exists, and both fine and coarse location are granted, and turns it
        // off otherwise.
        if (getCurrentLocation(getApplicationContext()) != null && googleMap != null) {

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);

            } else {
                googleMap.setMyLocationEnabled(false);
            }


        }
    }
}
