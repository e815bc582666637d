package com.peltalia.mycity.view.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;

/**
 * Placeholder screen of a module that is not available yet: the module title (extra "title")
 * in the app bar and a "coming soon" message.
 */
public class ComingSoonActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_activity_coming_soon);
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        String title = getIntent() != null ? getIntent().getStringExtra("title") : null;
        TextView titleTV = findViewById(R.id.title);
        TextView messageTV = findViewById(R.id.es_coming_soon_message);
        if (title != null && !title.isEmpty()) {
            titleTV.setText(title);
            messageTV.setText(getString(R.string.es_coming_soon_module, title));
        } else {
            titleTV.setText(getString(R.string.es_coming_soon));
        }
    }
}
