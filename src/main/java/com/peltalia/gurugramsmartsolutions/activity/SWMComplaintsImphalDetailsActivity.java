/*
 * Shows one solid waste complaint passed in the intent under complaint_details: its category as
 * the heading, the complaint text, a relative time, its status and image, and a button that opens
 * navigation to the complaint's coordinates. onCreate binds the views in initUI and then fills
 * them in setData, which reads the extra. Each text field is set only when its value is present;
 * otherwise that view is not set here.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import common.ui.resources.CommonViewIds;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.gurugramsmartsolutions.DrawableIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.StringResourceIds;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.model.swm.SWMComplaints;
import com.peltalia.mycity.utils.Utilities;

public class SWMComplaintsImphalDetailsActivity extends BaseActivity {

    private PeltaliaLetterSpacingSpanTextView titleText;
    private ImageView noMediaImage;
    private PeltaliaTextView issueTitle, issueDescription, issueTime,issueStatus;
    private SWMComplaints complaint;
    private TextView directionButton;

    private void initUI(){
        titleText = findViewById(ViewIds.title_tv);
        issueTitle = findViewById(CommonViewIds.issue_title);
        issueDescription = findViewById(CommonViewIds.issue_description);
        issueTime = findViewById(CommonViewIds.issue_time);
        noMediaImage = findViewById(CommonViewIds.no_media_image);
        issueStatus = findViewById(ViewIds.issue_status);
        directionButton = findViewById(ViewIds.direction);

    }

    private void setData() {
        // The complaint extra is required, since the lines below call its getters without a null
        // check.
        complaint = (SWMComplaints) getIntent().getSerializableExtra("complaint_details");
        titleText.setSpacing(10f);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            titleText.setText(getIntent().getStringExtra("title").toUpperCase());

        }
        if (complaint.getCategoryName()!=null){
            issueTitle.setText(complaint.getCategoryName());
        }
        if (complaint.getComplaint()!=null){
            issueDescription.setText(getString(StringResourceIds.description_camelcase)+" : "+complaint.getComplaint());
        }

        // The complaint date becomes a relative time text; if the result is empty, the time view
        // is not set.
        String time = Utilities.getRelativeTimeSpan(this, complaint.getComplaintDate());
        if (!TextUtils.isEmpty(time)) {
            issueTime.setText(time);
        }

        // The image is requested only when a URL is present, and the placeholder is shown while it
        // loads and on error.
        if (!TextUtils.isEmpty(complaint.getImgUrl())){

            Glide.with(this)
                    .load(complaint.getImgUrl())
                    .apply(new RequestOptions()
                            .error(DrawableIds.complaint_placeholder)
                            .placeholder(DrawableIds.complaint_placeholder)
                            .centerCrop()
                            .dontAnimate()
                            .dontTransform())
                            .into(noMediaImage);

        }
        if (!TextUtils.isEmpty(complaint.getStatus())){
            issueStatus.setText(getString(StringResourceIds.status) +" : "+complaint.getStatus());
        }
        // The tap handler reads the coordinates from the complaint loaded above, turning each into
        // a string by joining it with an empty string.
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToGoogleNavigation(SWMComplaintsImphalDetailsActivity.this,""+complaint.getLat(),complaint.getLng()+"");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.swm_imphal_complaints_details);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY,true,"fromswm");
        initUI();
        setData();
    }
}
