/*
 * Lists the languages the user can pick, which is only English here, and applies a choice that
 * differs from the stored one. The new language is saved in preferences, the locale is switched
 * and the app restarts from the splash screen. Picking the language already in use just closes the
 * screen.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.view.adapter.SelectLanguageAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageSelectionActivity extends BaseAppActivity {

    private TextView mTitleTV;
    private ListView listView;
    private SelectLanguageAdapter mAdapter;
    private ArrayList<String> values;
    private Configuration config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, "fromSettings");
        initUI();
        // initUI must come first, because initViews adds to the values list that initUI creates.
        initViews();

    }

    private void initUI() {
        listView = (ListView) findViewById(R.id.languages_list);
        listView.setFooterDividersEnabled(true);
        values = new ArrayList<>();
        mTitleTV = (TextView) findViewById(R.id.title);
        mTitleTV.setText(getString(R.string.language));
    }

    private void initViews() {
        values.add("English");

        mAdapter = new SelectLanguageAdapter(this, values);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String previousSelectedLanguage = getAppPreferences().getSelectedLanguage(LanguageSelectionActivity.this);
                if (values.get(position).equalsIgnoreCase("English")) {
                    // The match ignores case, so a stored value of english counts as already
                    // selected and the screen just closes.
                    if (!previousSelectedLanguage.equalsIgnoreCase("English")) {
                        getAppPreferences().setSelectedLanguage(LanguageSelectionActivity.this, "English");
                        changeLanguage("en");
                    } else {
                        finish();
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * method to change selected language
     *
     * @param lang language code of the locale to apply
     */
    private void changeLanguage(String lang) {
        Locale myLocale = new Locale(lang);
        // Changes the JVM default locale as well as the resource configuration, so code that
        // formats text with the default locale follows the new language.
        Locale.setDefault(myLocale);
        System.out.println("My current language: " + Locale.getDefault());

        config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Restart from the splash screen so the new locale is applied
        Intent i = new Intent(this, SplashScreenAppActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Closes this activity and all activities below it in the same affinity, so no screen
        // built with the old locale stays in the back stack.
        finishAffinity();
        // Passing 0 for both animations makes the restart appear without a transition.
        overridePendingTransition(0, 0);
    }
}
