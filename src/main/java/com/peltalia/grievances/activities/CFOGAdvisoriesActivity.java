/*
 * Shows the advisories for one incident whose id arrives in the launching intent. onCreate
 * inflates the layout and toolbar, initUI binds the views and list layout, and initViews reads the
 * intent extras, sets the header and empty-state text, then calls loadAdvisories. loadAdvisories
 * sends one asynchronous discovery request; its callback either fills the RecyclerView through an
 * AdvisoriesAdapter or shows the empty-state view, and failures become toasts. The title field is
 * shared between initViews and the failure callback, which uses it to word the out-of-zone
 * message.
 */
package com.peltalia.grievances.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.pridavex.adapters.AdvisoriesAdapter;
import app.model.advisory.AdvisoryRecord;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.grievances.retrofitlibrary.services.ApiServiceProvider;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFOGAdvisoriesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdvisoriesAdapter adapter;
    private PeltaliaLetterSpacingSpanTextView titleView;
    private TextView noDataView;
    private CheckBox mapListCheckBox;
    /**
     * Normalized label from the "title" extra; the request failure callback reads it later to
     * build its error toast.
     */
    public String title = null;
    /**
     * Incident id from the intent extra; it becomes the only filter value in the advisories
     * request.
     */
    private String incidentId;

    /**
     * Must run after setContentView because every lookup targets the activity_cfog_advisories
     * layout; the map/list toggle is hidden since this screen only shows a list.
     */
    private void initUI() {
        mapListCheckBox = (CheckBox) findViewById(ViewIds.map_list_cb);
        mapListCheckBox.setVisibility(View.GONE);
        recyclerView = findViewById(ViewIds.recyclerView);
        titleView = findViewById(ViewIds.title_tv);
        noDataView = findViewById(ViewIds.no_complaints);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
    }

    private void initViews() {
        title = getIntent().getStringExtra("title");
        incidentId = getIntent().getStringExtra("incidentId");
        // A title equal to the grievances or complaints string, ignoring case, is swapped for its
        // camel-case string; any other title, or none, passes through unchanged.
        if (title!=null&&title.equalsIgnoreCase(getString(StringIds.grievances))){
            title = getString(StringIds.grievances_camelcase);

        }else if (title!=null&&title.equalsIgnoreCase(getString(StringIds.complaints))){
            title = getString(StringIds.complaints_camelcase);
        }
        titleView.setSpacing(10);
        // The header shows the raw extra upper-cased, not the normalized title field.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
        noDataView.setText(getString(StringIds.no_advisories_found));
        // Runs last so every view it later updates is already bound.
        loadAdvisories();
    }


    private void loadAdvisories() {
        // When Utilities.isOnline reports no connection, no request is sent and only a toast
        // appears. Otherwise the progress dialog opens before the try, so each exit path
        // (response, failure, JSON error) dismisses it.
        if (Utilities.isOnline(CFOGAdvisoriesActivity.this)) {
            ProgressDialogUtils.showDialog(CFOGAdvisoriesActivity.this,
                    getResources().getColor(ColorIds.white),
                    getResources().getColor(ColorIds.colorPrimaryDark));
            try {
                // Discovery request filtered by the incident id
                JSONObject discoveryRequest = new JSONObject();
                discoveryRequest.put("discoveryType","mobile_farms_advisories");
                discoveryRequest.put("flag",false);

                JSONObject dataObj = new JSONObject();
                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("incidentid", incidentId);

                discoveryRequest.put("data",dataJsonObj);
                Gson gson = new Gson();
                // The org.json tree is re-parsed into a Gson JsonElement because the Retrofit
                // service method takes that type as its body.
                JsonElement element = gson.fromJson (discoveryRequest.toString(), JsonElement.class);

                Call<List<AdvisoryRecord>> call = ApiServiceProvider.getService(CFOGAdvisoriesActivity.this).getAdvisories("itanagar.com",element);

                // Retrofit delivers these callbacks on Android's main thread, so the views can be
                // updated directly.
                call.enqueue(new Callback<List<AdvisoryRecord>>() {
                    @Override
                    public void onResponse(Call<List<AdvisoryRecord>> call, Response<List<AdvisoryRecord>> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful()) {
                            // A null or empty body counts as no data; a non-success HTTP status
                            // instead gets a generic toast and leaves the list and empty view as
                            // they were.
                            if (response.body()!=null && !response.body().isEmpty()) {
                                adapter = new AdvisoriesAdapter(CFOGAdvisoriesActivity.this, response.body());
                                recyclerView.setAdapter(adapter);
                                noDataView.setVisibility(View.GONE);
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Utilities.showToast(getApplicationContext(), getString(StringIds.some_thing_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AdvisoryRecord>> call, Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        // A null exception message falls back to the generic error string, so the
                        // contains check below never sees null.
                        String error = t.getMessage() != null ? t.getMessage() : getString(StringIds.some_thing_went_wrong);
                        // A message containing Bad Request is read as an out-of-zone rejection;
                        // the label is the singular camel-case string for a grievances or
                        // complaints title, otherwise the title itself, and the toast joins
                        // we_cannot_create, the label and outside_of_our_zone with spaces.
                        if (error.contains("Bad Request")) {
                            String label;
                            if (title != null && title.equalsIgnoreCase(getString(StringIds.grievances))) {
                                label = CFOGAdvisoriesActivity.this.getString(StringIds.grievance_camelcase);
                            } else if (title != null && title.equalsIgnoreCase(getString(StringIds.complaints))) {
                                label = CFOGAdvisoriesActivity.this.getString(StringIds.complaint_camelcase);
                            } else {
                                label = title;
                            }
                            Utilities.showToast(getApplicationContext(), getString(StringIds.we_cannot_create) + " "
                                    + label + " " + getString(StringIds.outside_of_our_zone));
                        } else {
                            Utilities.showToast(getApplicationContext(), error);
                        }
                    }
                });

            } catch (JSONException e) {
                // A JSON error means no request was sent, so the dialog opened above is closed
                // here.
                e.printStackTrace();
                ProgressDialogUtils.dismissDialog();
            }
        } else {
            Utilities.showToast(CFOGAdvisoriesActivity.this,getString(StringIds.please_check_internet_connection));
        }

    }


    @Override
    public void onBackPressed() {
        // hasExtra only tests presence, so either flag with any value routes to the dashboard
        // instead of the previous screen.
        if (getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(CFOGAdvisoriesActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initUI looks up views, and initUI must bind
        // views before initViews writes to them. The notification flag is forced false for users
        // who are not logged in.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cfog_advisories);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ?
                BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY,false,"fromcomplaints");
        initUI();
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
