/*
 * Shows one announcement whose fields (title, time, description, category) arrive as extras on the
 * launching intent. onCreate sets the layout and toolbar, binds the views in initViews, then fills
 * them in getIntentData. That order matters, because getIntentData writes into the views initViews
 * looks up. Back navigation goes to the dashboard when the screen was reached from login or a
 * notification.
 */
package com.peltalia.mycity.view.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.utils.Utilities;

public class AnnouncementDetailsActivity extends BaseAppActivity {
    TextView text_category, text_message_body, text_message_senderid, text_message_time;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_details);
        // The notification icon appears only when the user is logged in and the build flag allows
        // it.
        setToolBar(true, BuildConfig.SHOW_GROUP,getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())? BuildConfig.SHOW_NOTIFICATION:false,BuildConfig.SHOW_CALL_EMERGENCY,BuildConfig.SHOW_OVER_FLOW_BUTTON, "fromAnnouncement");
        initViews();
        getIntentData();
    }

    /**
     * Each extra is checked for presence and for a non-null value. A missing one leaves that view
     * with its layout text, except category, whose view is hidden.
     */
    public void getIntentData() {
        if (getIntent() != null) {

            if (getIntent().hasExtra("title") && getIntent().getStringExtra("title") != null) {


                text_message_senderid.setText(getIntent().getStringExtra("title"));
            }

            if (getIntent().hasExtra("time") && getIntent().getStringExtra("time") != null) {
                try {
                    // The time string is parsed to milliseconds and then shown as relative text. A
                    // parse failure is printed, and the time view keeps its layout text.
                    String dateInString = Utilities.getTimeAgo(Utilities.getDateAsLong(getIntent().getStringExtra("time")), this);

                    text_message_time.setText(dateInString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getIntent().hasExtra("description") && getIntent().getStringExtra("description") != null) {
                text_message_body.setText(getIntent().getStringExtra("description"));
            }
            // A missing or null category hides the view, so no empty "Category - " label is left
            // on screen.
            if (getIntent().hasExtra("category") && getIntent().getStringExtra("category") != null) {
                text_category.setVisibility(View.VISIBLE);
                text_category.setText("Category - "+getIntent().getStringExtra("category"));
            }else {
                // Hide the category
                text_category.setVisibility(View.GONE);
            }

        }
    }


    public void initViews() {
        text_message_senderid = (TextView) findViewById(R.id.title);
        text_message_body = (TextView) findViewById(R.id.message);
        text_message_time = (TextView) findViewById(R.id.time);
        text_category = (TextView) findViewById(R.id.category);

        Linkify.addLinks(text_message_body, Linkify.WEB_URLS);
        // The auto-link mask applies when text is set, so the description written later in
        // getIntentData gets its web URLs turned into links.
        text_message_body.setAutoLinkMask(Linkify.WEB_URLS);
        text_message_body.setLinksClickable(true);
        text_message_body.setLinkTextColor(Color.BLUE);
    }

    @Override
    public void onBackPressed() {
        // Only the presence of either extra is checked, not its value. Either one sends the user
        // to the dashboard instead of popping back.
        if (!getIntent().hasExtra("isFromLogin") && !getIntent().hasExtra("is_from_notification")) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            navigateToDashboard(this);
        }
    }

}
