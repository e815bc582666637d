/*
 * Shows one complaint passed in the launching intent: onCreate inflates the layout and sets up the
 * toolbar, initUI binds every view, and initview fills them from the serialized complaint in the
 * "data" extra. The optional "title" extra is kept in titleKey and prefixes both the screen header
 * and the category, sub-category, area, ward, location and priority labels. Because initview reads
 * the fields that initUI assigns, both must run in that order after setContentView.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.utils.Utilities;

public class GurugramComplaintDetailsActivity extends BaseGurugramComplaintsActivity {


    public TextView issueTimeTxt, issuePriority, authorNameView, descriptionView, issueTypeText,
            issueDuration, issueLocation, issueArea, issueWard, issueTicketText;
    public ImageView issueImage;
    private GetComplaintsRaisedByUserResponse item;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Value of the "title" extra, or null when it is absent; a non-null value switches each field
     * label below to its prefixed form.
     */
    private String titleKey;

    private void initUI() {
        issueTicketText = findViewById(R.id.issue_ticket);
        issueTypeText = findViewById(R.id.issue_type);
        issueDuration = findViewById(R.id.issue_duration);
        issueTimeTxt = findViewById(R.id.issue_time);
        authorNameView = findViewById(R.id.author);
        issueLocation = findViewById(R.id.issue_location);
        descriptionView = findViewById(R.id.issue_description);
        issueImage = findViewById(R.id.issue_image);
        issueArea = findViewById(R.id.issue_area);
        issueWard = findViewById(R.id.issue_ward);
        mTitleTV = findViewById(R.id.title_tv);
        issuePriority = findViewById(R.id.issue_priority);

        // The shared layout contains the map/list toggle, which this screen hides.
        findViewById(R.id.map_list_cb).setVisibility(View.GONE);
    }

    public void initview() {
        mTitleTV.setSpacing(10);
        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                titleKey=getIntent().getStringExtra("title");
                // With a title extra such as "Water", the header becomes "Water " plus the
                // localized details string, then the whole text is upper-cased.
                mTitleTV.setText((getIntent().getStringExtra("title") + " " + getString(R.string.details)).toUpperCase());
            } else {
                mTitleTV.setText(getString(R.string.grievance_details).toUpperCase());
            }
            if (getIntent().hasExtra("data"))
                item = (GetComplaintsRaisedByUserResponse) getIntent().getSerializableExtra("data");
            // Without a "data" extra, item stays null and only the header is set; every field view
            // keeps its layout default.
            if (item != null) {
                if (item.getImage() != null && !TextUtils.isEmpty(item.getImage())) {
                    String imageUrl = item.getImage();
                    // The image field may hold several comma-separated URLs, and only the first is
                    // loaded; a value without commas splits into a one-element array, so
                    // imageArray[0] is then the whole value.
                    String[] imageArray = imageUrl.split("\\,");
                    if (imageArray.length > 0) {
                        imageUrl = imageArray[0];
                    }
                    imageUrl = imageUrl.replace("\\","");
                    // The placeholder doubles as the error image, so a failed load shows the same
                    // drawable as a pending one.
                    Glide.with(this)
                            .load(imageUrl)
                            .apply(new RequestOptions().centerCrop()
                                    .placeholder(R.mipmap.complaints_placeholder_main)
                                    .error(R.mipmap.complaints_placeholder_main)
                                    .fitCenter().clone())
                            .into(issueImage);
                }
                issueTicketText.setText(getString(R.string.ticket_camelcase) +": "+ item.getTicketNo());
                if (titleKey!=null)
                    issueTypeText.setText(titleKey +" "+  getString(R.string.category_camelcase) + ": " + item.getGrivCate());
                else
                    issueTypeText.setText(getString(R.string.category_camelcase) + ": " + item.getGrivCate());
                if (titleKey!=null)
                    issueDuration.setText(titleKey + " "+getString(R.string.sub_category_camelcase) + ": " + item.getGrivSubCate());
                else
                    issueDuration.setText(getString(R.string.sub_category_camelcase) + ": " + item.getGrivSubCate());
                authorNameView.setText(getString(R.string.name_camelcase) + ": " + item.getUserName());
                if (titleKey!=null)
                    issueArea.setText(titleKey + " " + getString(R.string.area_under_camelcase) + ": " + item.getArea());
                else
                    issueArea.setText(getString(R.string.area_under_camelcase) + ": " + item.getArea());
                if (titleKey!=null)
                    issueWard.setText(titleKey +" " + getString(R.string.ward_camelcase) + ": " + item.getWardNo());
                else
                    issueWard.setText(getString(R.string.ward_camelcase) + ": " + item.getWardNo());
                // Concatenating "" makes a null description display as the text "null" instead of
                // passing null to setText.
                descriptionView.setText(item.getDescription()+"");
                if (titleKey!=null)
                    issueLocation.setText(titleKey + " " + getString(R.string.location_camelcase) + ": " + item.getLocation());
                else
                    issueLocation.setText(getString(R.string.location_camelcase) + ": " + item.getLocation());
                // The created string is parsed with the pattern yyyy-MM-dd HH:mm:ss into epoch
                // milliseconds, which Utilities.getTimeAgo turns into relative text.
                long time = Utilities.getMillisFromDateFormat(item.getCreated(), "yyyy-MM-dd HH:mm:ss", false);
                String now = Utilities.getTimeAgo(time, this);
                issueTimeTxt.setText(now);
                // Status is shown under the priority label; a null status hides that row.
                if (item.getStatus()!=null) {
                    issuePriority.setVisibility(View.VISIBLE);
                    if (titleKey!=null)
                        issuePriority.setText(titleKey + " " + getString(R.string.priority_camelcase) +": "+ item.getStatus());
                    else
                        issuePriority.setText(getString(R.string.priority_camelcase) + ": " + item.getStatus());
                }else{
                    issuePriority.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gurugram_complaint_details);
        // The notification icon is requested only for a logged-in user; the other toolbar flags
        // come from the shared commonresources build config.
        setToolBar(true,BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,BuildConfig.SHOW_CALL_EMERGENCY,true, "fromcomplaintsdetails");
        // Must precede initview, which dereferences mTitleTV and the other views bound here.
        initUI();
        initview();
    }
}
