/*
 * Lists the solid waste complaints filed under the user's stored mobile number, loads them with a
 * Retrofit call from SWMRepository, and filters them locally with a search box. onCreate runs
 * initUI to bind the views and build a first adapter, then initViews to set the title, install the
 * search watcher and start the load. A successful reply fills complaints, which the adapter
 * displays, and allComplaints, the unfiltered copy. It then sets the search text again so the
 * watcher applies any typed query to the new data. A result code of 1000 from the create screen
 * reloads the list.
 */
package com.peltalia.gurugramsmartsolutions.activity;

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
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.adapter.ImphalComplaintAdapter;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.model.swm.SWMComplaints;
import com.peltalia.mycity.commonresources.repository.SWMRepository;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SWMComplaintsImphalActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PeltaliaLetterSpacingSpanTextView titleText;
    private ImphalComplaintAdapter adapter;
    private FloatingActionButton createComplaintButton;
    private TextView noComplaintsText;
    /**
     * List shown by the current adapter; the search rebuilds it in place.
     */
    private List<SWMComplaints> complaints = new ArrayList<>();
    /**
     * Unfiltered copy of the last successful reply; search always reads from here.
     */
    private List<SWMComplaints> allComplaints = new ArrayList<>();
    private EditText searchEditText;
    private ImageView clearButton;


    String title;

    /**
     * Runs only when online, otherwise it shows a toast. The reply arrives asynchronously in the
     * callback below, which closes the progress dialog in both the success path and the failure
     * path.
     */
    private void loadComplaints() {
        if (Utilities.isOnline(this)) {
            // Removes the +91 prefix from the stored number before querying, so +911234567890
            // becomes 1234567890.
            String mobileNumber=getAppPreferences().getUDMobileNumber(getApplicationContext()).replace("+91","");
            ProgressDialogUtils.showDialog(this, getResources().getColor(ColorIds.white), getResources().getColor(ColorIds.colorPrimaryDark));
            SWMRepository.getSWMClient(this).getSWMComplaints(mobileNumber).enqueue(new Callback<List<SWMComplaints>>() {
                @Override
                public void onResponse(Call<List<SWMComplaints>> call, Response<List<SWMComplaints>> response) {
                    ProgressDialogUtils.dismissDialog();
                    // Only a successful, non-null, non-empty body is shown. Anything else only
                    // reveals the empty message and leaves the current lists and adapter as they
                    // were.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        // Reverses the reply in place, so [a, b, c] becomes [c, b, a] before it is
                        // copied into both lists.
                        Collections.reverse(response.body());
                        // Keep both lists filled so the search can filter them
                        complaints.clear();
                        allComplaints.clear();
                        complaints.addAll(response.body());
                        allComplaints.addAll(response.body());
                        // A fresh adapter over complaints is attached on every successful load,
                        // replacing the one built in initUI.
                        adapter = new ImphalComplaintAdapter(SWMComplaintsImphalActivity.this,complaints);
                        recyclerView.setAdapter(adapter);
                        // Re-run the search watcher so the entered query and the view states
                        // apply to the reloaded lists.
                        searchEditText.setText(searchEditText.getText());
                        // Moves the cursor to the end, because setting the text again would
                        // otherwise reset its position.
                        searchEditText.setSelection(searchEditText.getText().length());
                    } else {
                        noComplaintsText.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(Call<List<SWMComplaints>> call,Throwable t) {
                    ProgressDialogUtils.dismissDialog();
                    // The failure message is read but not used; the user sees only a generic
                    // toast.
                    t.getMessage();
                    Utilities.showToast(getApplicationContext(),getString(StringResourceIds.some_thing_went_wrong));
                }
            });
        }else {
            Utilities.showToast(this,getString(StringResourceIds.please_check_internet_connection));
        }
    }

    private void initUI(){
        recyclerView = findViewById(ViewIds.recyclerView);
        titleText = findViewById(ViewIds.title_tv);
        // The search bar container is only looked up here. It is not stored and its visibility is
        // not changed.
        LinearLayout searchLayout=findViewById(ViewIds.search_layout);
        clearButton=findViewById(ViewIds.img_btn_clear);
        searchEditText=findViewById(ViewIds.searchEditTxt);
        noComplaintsText = findViewById(ViewIds.no_complaints);
        createComplaintButton = findViewById(ViewIds.create_complaint);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImphalComplaintAdapter(this, complaints);
        recyclerView.setAdapter(adapter);
        // The create button's visibility is not changed here. A tap opens the create screen with
        // request code 100, which onActivityResult does not check.
        createComplaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SWMComplaintsImphalActivity.this, SWMCreateComplaintActivity.class);
                intent.putExtra("title", getString(StringResourceIds.complaint_camelcase));
                startActivityForResult(intent, 100);
            }

        });

    }

    private void initViews() {
        title=getString(StringResourceIds.complaints_camelcase);
        titleText.setSpacing(10f);
        // When the title extra is present it replaces the default and is shown upper-cased; the
        // empty-state text below then uses it.
        if (getIntent() !=null && getIntent().hasExtra("title")){
            title=  getIntent().getStringExtra("title");
            titleText.setText(getIntent().getStringExtra("title").toUpperCase());

        }
        if (title!=null){
            noComplaintsText.setText(getString(StringResourceIds.no_string) +" "+title+" "+getString(StringResourceIds.found));
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change rebuilds complaints from allComplaints, so filters never stack.
                complaints.clear();
                // Emptiness is judged on the trimmed text, so a query of only spaces restores the
                // full list. Matching uses the untrimmed text.
                if (s != null && s.toString() != null && s.toString().trim() != null && s.toString().trim().length() > 0) {
                    noComplaintsText.setText(getString(StringResourceIds.no_search_results_found));
                    for (SWMComplaints complaintRecord : allComplaints) {
                        if (complaintRecord != null) {
                            // Case-insensitive substring match on complaint number, category name
                            // or complaint text, skipping null fields; for example garb matches
                            // the category Garbage.
                            if ((complaintRecord.getComplaintNo() != null && complaintRecord.getComplaintNo().toLowerCase().contains(s.toString().toLowerCase())) ||
                                    (complaintRecord.getCategoryName() != null && complaintRecord.getCategoryName().toLowerCase().contains(s.toString().toLowerCase())) ||
                                    (complaintRecord.getComplaint() != null && complaintRecord.getComplaint().toLowerCase().contains(s.toString().toLowerCase()))) {
                                complaints.add(complaintRecord);
                            }
                        }
                    }
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // An empty query restores every record and resets the message from the search
                    // text to the no-title-found text.
                    complaints.addAll(allComplaints);
                    noComplaintsText.setText(getString(StringResourceIds.no_string)+" "+title+" "+getString(StringResourceIds.found));
                    clearButton.setVisibility(View.GONE);
                }

                // The adapter is refreshed only when something matched; otherwise the list is
                // hidden and the message shown.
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
                // Clearing the text fires the watcher with an empty value, which restores the full
                // list and hides this button.
                searchEditText.setText("");
            }
        });

        loadComplaints();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list when the create screen reports result code 1000
        if (resultCode==1000){
            loadComplaints();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound in initUI before initViews uses them and starts the load.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_swm_complaints);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY,true,"fromswm");
        initUI();
        initViews();
    }
}
