/*
 * Shows the smart parking screen with its toolbar and a letter-spaced title taken from the "title"
 * intent extra, upper-cased.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.os.Bundle;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.gurugramsmartsolutions.BaseActivity;
import com.peltalia.gurugramsmartsolutions.LayoutIds;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.mycity.commonresources.BuildConfig;

public class SmartParkingActivity extends BaseActivity {

    private PeltaliaLetterSpacingSpanTextView titleView;

    /**
     * A spacing of 10 is applied to the title view before any text is set. Without a "title"
     * extra, the layout's own text stays.
     */
    private void initUI() {
        titleView = findViewById(ViewIds.title_tv);
        titleView.setSpacing(10);
        if(getIntent() != null && getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            titleView.setText(title.toUpperCase());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_smart_parking);
        // The notification flag passes BuildConfig.SHOW_NOTIFICATION only for a logged-in user and
        // is false otherwise.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())?BuildConfig.SHOW_NOTIFICATION:false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromsmartparking");

        initUI();
    }
}
