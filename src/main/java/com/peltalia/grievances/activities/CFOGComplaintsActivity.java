/*
 * Lists the incident reports linked to the user's stored mobile number. onCreate sets the layout
 * and toolbar, initUI binds the views, and initViews normalizes the title, builds the empty-state
 * text from it and calls loadComplaints. loadComplaints posts one discovery request; its callback
 * reverses the returned list and hands it to a ComplaintsAdapter, or shows the empty-state view,
 * and failures become toasts. The title field feeds both the empty-state text and the wording of
 * the failure toast.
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

import app.pridavex.adapters.ComplaintsAdapter;
import app.incident.model.IncidentReport;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.grievances.retrofitlibrary.services.ApiServiceProvider;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CFOGComplaintsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ComplaintsAdapter adapter;
    private PeltaliaLetterSpacingSpanTextView titleView;
    private TextView noDataView;
    private CheckBox mapListCheckBox;
    /**
     * Camel-case form of the title extra, or the raw extra when unrecognized; null when no extra
     * was passed, which also leaves the empty-state text untouched.
     */
    public String title = null ;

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
        // Matching here uses fixed English literals rather than string resources, with incidents
        // as a third case; for example an extra of "INCIDENTS" becomes incidents_camelcase.
        if (title!=null && title.equalsIgnoreCase("grievances")){
            title = getString(StringIds.grievances_camelcase);

        }else if (title!=null && title.equalsIgnoreCase("complaints")){
            title = getString(StringIds.complaints_camelcase);
        }else if (title!=null && title.equalsIgnoreCase("incidents")){
            title = getString(StringIds.incidents_camelcase);
        }
        titleView.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            // The header shows the raw extra upper-cased, not the normalized title.
            titleView.setText(getIntent().getStringExtra("title").toUpperCase());
        }
        if (title!=null) {
            // The text becomes no_string, title and found joined by spaces; with no title the
            // layout's own text stays.
            noDataView.setText(getString(StringIds.no_string) + " " + title + " " + getString(StringIds.found));
        }
        loadComplaints();
    }

    private void loadComplaints() {

        if (Utilities.isOnline(CFOGComplaintsActivity.this)) {
            // Phone number saved in app preferences; it is the only per-user filter in the
            // request.
            String mobileNumber = getAppPreferences().getUDMobileNumber(getApplicationContext());

            try
            {
                // Discovery request filtered by the user's phone number
                JSONObject discoveryRequest = new JSONObject();
                discoveryRequest.put("discoveryType","incidents_mobile");
                discoveryRequest.put("flag",false);

                JSONObject dataObj = new JSONObject();
                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("phoneNumber", mobileNumber);
                dataJsonObj.put("village", "Ita Nagar Citizen App");
                discoveryRequest.put("data",dataJsonObj);
                Gson gson = new Gson();
                JsonElement element = gson.fromJson (discoveryRequest.toString(), JsonElement.class);

                // The dialog opens only after the body is built, so a JSON error thrown above
                // leaves no dialog to dismiss.
                ProgressDialogUtils.showDialog(CFOGComplaintsActivity.this,
                        getResources().getColor(ColorIds.white),
                        getResources().getColor(ColorIds.colorPrimaryDark));

                Call<List<IncidentReport>> call = ApiServiceProvider.getService(CFOGComplaintsActivity.this).getCFOGComplaints("itanagar.com",element);

                call.enqueue(new Callback<List<IncidentReport>>() {
                    @Override
                    public void onResponse(Call<List<IncidentReport>> call, Response<List<IncidentReport>> response) {
                        ProgressDialogUtils.dismissDialog();
                        // Any non-success status, null body or empty list shows the empty-state
                        // view, with no toast.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            // reverse mutates the response list in place, so the adapter receives
                            // [A, B, C] as [C, B, A].
                            Collections.reverse(response.body());
                            adapter = new ComplaintsAdapter(CFOGComplaintsActivity.this, response.body());
                            recyclerView.setAdapter(adapter);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<IncidentReport>> call, Throwable t) {
                        ProgressDialogUtils.dismissDialog();
                        // Falls back to the throwable's toString, so the toast still shows the
                        // exception class when there is no message.
                        String error = t.getMessage() != null ? t.getMessage() : t.toString();
                        // Bad Request text is read as an out-of-zone rejection; the label check
                        // compares against string resources, not the literals used in initViews,
                        // and an unmatched title is used as the label.
                        if (error.contains("Bad Request")) {
                            String label;
                            if (title != null && title.equalsIgnoreCase(getString(StringIds.grievances))) {
                                label = CFOGComplaintsActivity.this.getString(StringIds.grievance_camelcase);
                            } else if (title != null && title.equalsIgnoreCase(getString(StringIds.complaints))) {
                                label = CFOGComplaintsActivity.this.getString(StringIds.complaint_camelcase);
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

            }
            catch (Exception e)
            {
                // Any exception while building or sending the request is only logged; no toast
                // appears.
                e.printStackTrace();
            }
        } else {
            Utilities.showToast(CFOGComplaintsActivity.this,getString(StringIds.please_check_internet_connection));
        }

    }


    @Override
    public void onBackPressed() {
        // Presence of either extra, whatever its value, sends the user to the dashboard instead of
        // the previous screen.
        if (getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(CFOGComplaintsActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initUI looks up views, and initUI must run before
        // initViews writes to them; the toolbar call differs from the advisories screen only in
        // its fifth argument, true here.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cfog_complaints);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ?
                BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY,true,"fromcomplaints");
        initUI();
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
