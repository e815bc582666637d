/*
 * Screen that looks up an occupancy certificate by a typed value and shows its details. onCreate
 * reads an optional section config from the intent, binds the views, then wires the clear and
 * submit buttons. Submit builds a JSON request, gets signing headers from RequestSigner and sends
 * it through ApiClient. The asynchronous callback then either fills the detail fields and download
 * link or shows a no-data message. The order in onCreate matters, because initUI reads both the
 * intent data and the bound views.
 */
package com.peltalia.mycity.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.gurugramsmartsolutions.FeatureFlags;
import com.peltalia.gurugramsmartsolutions.network.ApiClient;
import com.peltalia.gurugramsmartsolutions.utils.RequestSigner;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.model.response.urbanplanning.OccupancyCertificatestatusResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;

import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OccupancySearchActivity extends BaseAppActivity {
    public EditText searchText;
    /**
     * Section config from the launching screen; it stays null when the intent lacks it, and a
     * default title is shown instead.
     */
    public DashboardSectionsResponse dynamicSectionObject;
    private Button mSubmitButton;
    private ImageView mImageClear;
    private PeltaliaTextView mTitleTV;
    private TextView mUniquePropertyIDTV;
    private TextView mApplicantNameTV;
    private TextView mCUrrentLandUseTV;
    private TextView mProposedLandUseTV;
    private TextView mEmaildIdTV;
    private TextView mAddressTV;
    private TextView mTotalAmountTV;
    private TextView mStatusTV;
    private TextView mDownloadTV;
    /**
     * Holds the result fields. After each handled response either this or mNoDataFoundTV is
     * visible, not both.
     */
    private ScrollView ocLayout;
    private PeltaliaTextView mNoDataFoundTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupancy_search);

        // getIntentData must run before initUI, which uses dynamicSectionObject for the title, and
        // initViews must run before initUI, which sets text and listeners on the views.
        getIntentData();
        initViews();
        initUI();
    }

    /**
     * Accepts the section either as a Serializable extra or as a JSON string decoded with Gson.
     * With neither, dynamicSectionObject is left null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("DashboardSectionsResponse")) {
                if (getIntent().getSerializableExtra("DashboardSectionsResponse")
                        instanceof DashboardSectionsResponse) {
                    dynamicSectionObject = (DashboardSectionsResponse)
                            getIntent().getSerializableExtra("DashboardSectionsResponse");
                } else {
                    // getStringExtra yields null for a value that isn't a String, and null is
                    // never an instance of String, so other extra types reach the return.
                    if (getIntent().getStringExtra("DashboardSectionsResponse")
                            instanceof String) {
                        Gson gson = new Gson();
                        dynamicSectionObject = gson.fromJson(getIntent().getStringExtra("DashboardSectionsResponse"), DashboardSectionsResponse.class);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    private void initUI() {
        // The notification icon appears only for a logged-in user; the other toolbar items come
        // from build flags.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY,
                BuildConfig.SHOW_OVER_FLOW_BUTTON, null);

        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle().toUpperCase());
        } else {
            mTitleTV.setText("Search for Occupancy Certificate");
        }

        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is sent as the lookup input, so an empty field still sends a
                // request with "".
                if (searchText.getText().toString() != null && searchText.getText().toString().trim() != null) {
                    getOCStatus(searchText.getText().toString().trim());
                }
            }
        });
    }

    private void initViews() {
        searchText = findViewById(R.id.searchEditTxt);
        mImageClear = findViewById(R.id.img_btn_clear);
        mNoDataFoundTV = findViewById(R.id.no_data_tv);

        mTitleTV = findViewById(R.id.title);

        mSubmitButton = findViewById(R.id.submit_button);

        mUniquePropertyIDTV = findViewById(R.id.unique_property_id);
        mApplicantNameTV = findViewById(R.id.applicant_name);
        mCUrrentLandUseTV = findViewById(R.id.current_land_use);
        mProposedLandUseTV = findViewById(R.id.proposed_land_use);
        mEmaildIdTV = findViewById(R.id.email_id);
        mAddressTV = findViewById(R.id.address);
        mTotalAmountTV = findViewById(R.id.total_amount);
        mStatusTV = findViewById(R.id.status);
        mDownloadTV = findViewById(R.id.download);

        ocLayout = findViewById(R.id.oc_layout);
    }

    /**
     * Does nothing when offline. The progress dialog shown here is dismissed in both onResponse
     * and onFailure. The request body has the shape {discoveryType, flag, data: {input}}.
     */
    public void getOCStatus(String data) {
        if (Utilities.isOnline(this)) {
            try {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
                JSONObject requestObject = new JSONObject();

                requestObject.put("discoveryType", "OC-Timeseries-Landusereport_Mobile");
                requestObject.put("flag", FeatureFlags.defaultEnabled);
                JSONObject requestDataObject = new JSONObject();
                requestDataObject.put("input", data);
                requestObject.put("data", requestDataObject);

                RequestSigner requestSigner = new RequestSigner();
                // buildHeaders receives the finished request object, and its X-QNT-REQINIT and
                // X-QNT-SIGNATURE values are passed as call arguments.
                HashMap<String, String> headers = requestSigner.buildHeaders(requestObject);
                Gson gson = new Gson();
                // The service method takes a Gson JsonElement, so the org.json object is converted
                // through its string form.
                JsonElement requestJson = gson.fromJson(requestObject.toString(), JsonElement.class);
                ApiClient.getInstance().createService(this).smartCKC2APIs(
                        "smartcity.example", requestJson, headers.get("X-QNT-REQINIT"), headers.get("X-QNT-SIGNATURE")
                ).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogUtils.dismissDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                // The body can be read only once, so the string is kept and parsed
                                // from this local copy.
                                String responseString = response.body().string();
                                mNoDataFoundTV.setVisibility(View.GONE);
                                ocLayout.setVisibility(View.VISIBLE);
                                // A one-element array lets the anonymous download listener reach
                                // the parsed response, since it may only capture effectively final
                                // locals.
                                final OccupancyCertificatestatusResponse[] occupancyCertificatestatusResponse = new OccupancyCertificatestatusResponse[1];
                                Gson gson = new Gson();
                                occupancyCertificatestatusResponse[0] = gson.fromJson(responseString, OccupancyCertificatestatusResponse.class);

                                // A response with no unique property id is treated as no data.
                                if (occupancyCertificatestatusResponse[0] != null && occupancyCertificatestatusResponse[0].getUniquePropertyId() != null) {
                                    // Concatenating with "" turns a number into text and a null
                                    // field into the word "null".
                                    mUniquePropertyIDTV.setText(occupancyCertificatestatusResponse[0].getUniquePropertyId() + "");
                                    mApplicantNameTV.setText(occupancyCertificatestatusResponse[0].getApplicantName() + "");
                                    mCUrrentLandUseTV.setText(occupancyCertificatestatusResponse[0].getCurrentLandUse() + "");
                                    mProposedLandUseTV.setText(occupancyCertificatestatusResponse[0].getProposedLandUse() + "");
                                    mEmaildIdTV.setText(occupancyCertificatestatusResponse[0].getEmailId() + "");
                                    mAddressTV.setText(occupancyCertificatestatusResponse[0].getAddress() + "");
                                    mTotalAmountTV.setText(occupancyCertificatestatusResponse[0].getTotalAmountINR() + "");
                                    mStatusTV.setText(occupancyCertificatestatusResponse[0].getStatus() + "");

                                    // The listener is set again on each successful search, so the
                                    // download uses the latest result.
                                    mDownloadTV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The PDF opens only when URLUtil accepts the URL;
                                            // otherwise a toast reports that it is not valid.
                                            if (occupancyCertificatestatusResponse[0].getPDFUrl() != null && URLUtil.isValidUrl(occupancyCertificatestatusResponse[0].getPDFUrl())) {
                                                navigateTOBrowser(occupancyCertificatestatusResponse[0].getPDFUrl());
                                            } else {
                                                Activity activity = OccupancySearchActivity.this;
                                                Utilities.showToast(activity, activity.getString(R.string.not_a_valid_url));
                                            }
                                        }
                                    });
                                } else {
                                    ocLayout.setVisibility(View.GONE);
                                    mNoDataFoundTV.setVisibility(View.VISIBLE);
                                }
                                // Returning here skips the fallback below, which would hide the
                                // results just shown.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached for a non-success HTTP status, a null body, or any exception
                        // while reading or parsing the body.
                        ocLayout.setVisibility(View.GONE);
                        mNoDataFoundTV.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure only the dialog is dismissed; the result and
                        // no-data views keep their previous visibility.
                        ProgressDialogUtils.dismissDialog();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
