/*
 * Shows the details of one complaint passed in through the intent's "complaint_details" extra.
 * onCreate sets the layout, then initUI finds the views, then setData fills them. The order
 * matters, because setData writes into the views initUI looks up. Each field is shown as a
 * labelled line, and a field that is absent leaves its view with the text the layout gives it.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.network.model.services.complaint.ComplaintRecord;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;

public class SWMComplaintDetailsActivity extends BaseActivity {


    private PeltaliaLetterSpacingSpanTextView titleText;
    private PeltaliaTextView issueTitleView;
    private PeltaliaTextView issueDescriptionView;
    private PeltaliaTextView issueStatusView;
    private PeltaliaTextView issueTypeView;
    private PeltaliaTextView complaintDateView;
    private PeltaliaTextView consumerNameView;
    private PeltaliaTextView mobileNumberView;
    private PeltaliaTextView addressView;
    private ComplaintRecord complaint;


    private void initUI() {
        titleText = (PeltaliaLetterSpacingSpanTextView) findViewById(ViewIds.title_tv);
        issueTitleView = (PeltaliaTextView) findViewById(ViewIds.issue_title);
        issueDescriptionView = (PeltaliaTextView) findViewById(ViewIds.issue_description);
        consumerNameView = (PeltaliaTextView) findViewById(ViewIds.consumer_name);
        mobileNumberView = (PeltaliaTextView) findViewById(ViewIds.mobile_number);
        addressView = (PeltaliaTextView) findViewById(ViewIds.address_name);
        issueStatusView = (PeltaliaTextView) findViewById(ViewIds.issue_status);
        complaintDateView = (PeltaliaTextView) findViewById(ViewIds.complaint_date);
        issueTypeView = (PeltaliaTextView) findViewById(ViewIds.issue_type);
    }

    /**
     * Reads the complaint before touching the views. The extra must be present, because every
     * later line calls methods on it.
     */
    private void setData() {

        complaint = (ComplaintRecord) getIntent().getSerializableExtra("complaint_details");
        titleText.setSpacing(10);
        // The "title" extra is optional and shown upper-cased when present.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleText.setText(getIntent().getStringExtra("title").toUpperCase());
        }
        // Complaint number and type are skipped only when null, so an empty string still shows its
        // label. The remaining fields use TextUtils.isEmpty and are skipped when null or empty.
        if (complaint.getComplaintno() != null) {
            issueTitleView.setText("Complaint No : " + complaint.getComplaintno());

        }
        if (complaint.getComplainttype() != null) {
            issueTypeView.setText("Complaint Type : " + complaint.getComplainttype());
        }
        if (!TextUtils.isEmpty(complaint.getComplaintremark())) {
            // The description label comes from a string resource. The other labels are fixed
            // English text.
            issueDescriptionView.setText(getString(StringResourceIds.description_camelcase) + " : " + complaint.getComplaintremark());
        }
        if (!TextUtils.isEmpty(complaint.getConsumername())) {
            consumerNameView.setText("Consumer Name : " + complaint.getConsumername());
        }
        if (!TextUtils.isEmpty(complaint.getMobileno())) {
            mobileNumberView.setText("Mobile Number : " + complaint.getMobileno());
        }
        if (!TextUtils.isEmpty(complaint.getAddressname())) {
            addressView.setText("Address : "+complaint.getAddressname());
        }
        if (!TextUtils.isEmpty(complaint.getStatus())) {
            issueStatusView.setText("Complaint Status : " + complaint.getStatus());
        }
        if (!TextUtils.isEmpty(complaint.getComplaintdate())) {
            complaintDateView.setText("Complaint Date : " + complaint.getComplaintdate());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.swm_complaints_details);

        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromswm");
        initUI();
        // setData has to come after initUI, since it writes into the fields initUI assigns.
        setData();
    }
}
