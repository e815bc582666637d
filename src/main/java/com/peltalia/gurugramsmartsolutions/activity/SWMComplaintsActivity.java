/*
 * Shows the solid waste complaint list, requested through DashboardPresenter, and filters it
 * locally with a search box. onCreate binds the views in initUI, then initViews sets the title,
 * installs the search watcher and starts the first load. The reply is handled in onSyncEvents,
 * which fills two lists: complaints, which the adapter displays, and allComplaints, the unfiltered
 * copy that the search reads from. Besides onSyncEvents, the only SyncListener callback with a
 * body is onSyncMessage, and it only closes the progress dialog. A result code of 1000 from the
 * create screen starts another load.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.ColorIds;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.adapter.ComplaintListAdapter;
import com.peltalia.gurugramsmartsolutions.listener.SyncListener;
import com.peltalia.gurugramsmartsolutions.presenter.DashboardPresenter;
import com.peltalia.gurugramsmartsolutions.network.model.airquality.AirQualityReading;
import com.peltalia.gurugramsmartsolutions.bus.BusResponse;
import com.peltalia.gurugramsmartsolutions.network.model.camera.CameraInfo;
import com.peltalia.gurugramsmartsolutions.geojson.FeatureCollection;
import com.peltalia.gurugramsmartsolutions.streetlight.LampDetail;
import com.peltalia.gurugramsmartsolutions.streetlight.LampSummary;
import com.peltalia.gurugramsmartsolutions.model.site.KeyValue;
import com.peltalia.gurugramsmartsolutions.model.site.StationRecord;
import com.peltalia.gurugramsmartsolutions.model.site.StationInfo;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleListResponse;
import com.peltalia.gurugramsmartsolutions.model.vehicle.VehicleStats;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.gurugramsmartsolutions.network.model.services.vehicle.VehicleStatus;
import com.peltalia.gurugramsmartsolutions.network.model.waterquality.WaterQualityStation;
import com.peltalia.gurugramsmartsolutions.network.model.water.WaterMeterResponse;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SWMComplaintsActivity extends BaseActivity implements SyncListener {

    private RecyclerView recyclerView;
    private PeltaliaLetterSpacingSpanTextView titleText;
    private ComplaintListAdapter adapter;
    private FloatingActionButton createComplaintButton;
    private TextView noComplaintsText;
    /**
     * The list the adapter displays. It is always changed in place with clear and addAll, never
     * replaced, and holds either every loaded complaint or the current search matches.
     */
    private List<ComplaintRecord> complaints = new ArrayList<>();
    /**
     * Unfiltered copy of the last non-empty reply; each search rebuilds complaints from this list.
     */
    private List<ComplaintRecord> allComplaints = new ArrayList<>();
    /**
     * Name used in the empty-state text. It defaults to the complaints string and is replaced by
     * the intent's title extra.
     */
    String title;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView clearButton;

    /**
     * Starts a load only when online. Offline it shows a toast and leaves the current lists and
     * views unchanged. The progress dialog opened here is closed in onSyncEvents or onSyncMessage.
     */
    private void loadComplaints() {
        if (Utilities.isOnline(this)) {
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            // A new presenter is made on each call and is given this activity both as its
            // constructor argument and as the request's target; the reply handling lives in the
            // SyncListener methods below.
            DashboardPresenter presenter = new DashboardPresenter(this);
            presenter.postRequestSingle(this, "SWM-Complaintsdetails");
        }else {
            Utilities.showToast(this,getString(StringResourceIds.please_check_internet_connection));
        }
    }

    /**
     * Binds views and attaches the adapter. It must run after setContentView and before initViews,
     * which uses these fields.
     */
    private void initUI(){
        recyclerView = findViewById(ViewIds.recyclerView);
        titleText = findViewById(ViewIds.title_tv);

        searchLayout=findViewById(ViewIds.search_layout);
        clearButton=findViewById(ViewIds.img_btn_clear);
        searchEditText=findViewById(ViewIds.searchEditTxt);

        noComplaintsText = findViewById(ViewIds.no_complaints);
        createComplaintButton = findViewById(ViewIds.create_complaint);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built once over complaints; later updates mutate that same list and call
        // notifyDataSetChanged instead of building a new adapter.
        adapter = new ComplaintListAdapter(this, complaints);
        // The create button is hidden here, although its click handler is still attached below.
        createComplaintButton.hide();
        recyclerView.setAdapter(adapter);
        createComplaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SWMComplaintsActivity.this, SWMCreateComplaintActivity.class);
                intent.putExtra("title", getString(StringResourceIds.complaint_camelcase));
                // onActivityResult does not check request code 100; only the result code decides
                // whether to reload.
                startActivityForResult(intent, 100);
            }

        });
    }

    /**
     * Sets the title and empty-state text, installs the search watcher and the clear button, and
     * then triggers the first load, so the watcher is in place before any data arrives.
     */
    private void initViews() {
        title=getString(StringResourceIds.complaints_camelcase);
        titleText.setSpacing(10f);
        // When the title extra is present it replaces the default and is shown upper-cased;
        // without it, the title view's text is not set here.
        if (getIntent() !=null && getIntent().hasExtra("title")){
            title=  getIntent().getStringExtra("title");
            titleText.setText(getIntent().getStringExtra("title").toUpperCase());

        }
        if (title!=null){
            // The empty-state message joins three parts with spaces: the no_string text, the
            // title, then the found text.
            noComplaintsText.setText(getString(StringResourceIds.no_string) +" "+title+" "+getString(StringResourceIds.found));
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change rebuilds complaints from scratch out of allComplaints, so a new
                // query never narrows an already filtered list.
                complaints.clear();
                // Emptiness is judged on the trimmed text, but the matching below uses the
                // untrimmed text. A query made only of spaces counts as empty and restores the
                // full list.
                if (s != null && s.toString() != null && s.toString().trim() != null && s.toString().trim().length() > 0) {
                    noComplaintsText.setText(getString(StringResourceIds.no_search_results_found));
                    for (ComplaintRecord complaintRecord : allComplaints) {
                        if (complaintRecord != null) {
                            // Case-insensitive substring match on complaint number, consumer name,
                            // complaint type or mobile number, skipping null fields; for example
                            // the query ab matches the complaint number AB-102.
                            if ((complaintRecord.getComplaintno() != null && complaintRecord.getComplaintno().toLowerCase().contains(s.toString().toLowerCase())) ||
                                    (complaintRecord.getConsumername() != null && complaintRecord.getConsumername().toLowerCase().contains(s.toString().toLowerCase())) ||
                                    (complaintRecord.getComplainttype() != null && complaintRecord.getComplainttype().toLowerCase().contains(s.toString().toLowerCase())) ||
                                    (complaintRecord.getMobileno() != null && complaintRecord.getMobileno().toLowerCase().contains(s.toString().toLowerCase()))) {
                                complaints.add(complaintRecord);
                            }
                        }
                    }
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // An empty query restores every loaded record and switches the message from
                    // the search text back to the no-title-found text.
                    complaints.addAll(allComplaints);
                    noComplaintsText.setText(getString(StringResourceIds.no_string)+" "+title+" "+getString(StringResourceIds.found));
                    clearButton.setVisibility(View.GONE);
                }

                // Only a non-empty result refreshes the adapter and shows the list. An empty
                // result hides the list and shows the message.
                if (complaints != null && complaints.size() > 0) {
                    noComplaintsText.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    noComplaintsText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty value, which restores the
                // full list and hides this button.
                searchEditText.setText("");
            }
        });

        loadComplaints();
    }

    @Override
    public void onSyncRecords(Context context, List<CameraInfo> parkingStations) {
    }

    @Override
    public void onSyncBatch(Context context, List<WaterQualityStation> waterReportList) {
    }

    @Override
    public void onSyncOverview(Context context, WaterMeterResponse overview) {
    }

    @Override
    public void onSyncAlerts(Context context, List<StationInfo> alerts) {
    }

    @Override
    public void onSyncStatus(Context context, BusResponse status) {
    }

    @Override
    public void onSyncJson(Context context, JSONObject json) {
    }

    @Override
    public void onSyncCategories(Context context, List<AirQualityReading> categories) {
    }

    /**
     * Handles the complaint reply. A non-empty list replaces both lists and shows the list and the
     * search bar. A null or empty list hides them and shows the empty message, but the lists keep
     * what they held before.
     */
    @Override
    public void onSyncEvents(Context context, final List<ComplaintRecord> events) {
        ProgressDialogUtils.dismissDialog();
        if (events != null && events.size() > 0) {
            // Both lists are filled from the same reply so that search starts from the full set.
            // Text already typed is not re-applied here, so every record is shown until the search
            // text changes again.
            complaints.clear();
            allComplaints.clear();
            complaints.addAll(events);
            allComplaints.addAll(events);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            noComplaintsText.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noComplaintsText.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSyncSummary(Context context, VehicleListResponse responses) {
    }

    @Override
    public void onSyncHistory(Context context, List<VehicleStatus> history) {
    }

    @Override
    public void onSyncSettings(Context context, VehicleStats stats) {
    }

    @Override
    public void onSyncFiltered(Context context, List<KeyValue> filtered, String filteredOption, String groupBy, String companyLabel, String deviceLabel) {
    }

    @Override
    public void onSyncDevice(Context context, FeatureCollection response) {
    }

    @Override
    public void onSyncMessage(Context context, String message) {
        // The message text itself is not shown; only the dialog is closed.
        ProgressDialogUtils.dismissDialog();
    }

    @Override
    public void onSyncCount(Context context, LampSummary count) {
    }

    @Override
    public void onSyncMeasurements(Context context, List<LampDetail> measurements) {
    }

    @Override
    public void onSyncReadings(Context context, List<StationRecord> readings) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list when the create screen reports result code 1000
        if (resultCode == 1000) {
            loadComplaints();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initUI, whose findViewById calls need the inflated
        // layout; initViews then depends on the fields that initUI sets.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_swm_complaints);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY,true,"fromswm");
        initUI();
        initViews();

    }
}
