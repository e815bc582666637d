/*
 * Decides where the app goes when it opens. On start it checks where the app was installed from
 * and exits with an alert if that check fails. On a first launch it clears the first-launch flag
 * and opens the tour screen. Otherwise it registers as the listener for a store version check. The
 * upgradeRequired callback either sends the user to the store listing and closes the task, or
 * shows the splash layout and schedules navigation to the dashboard. onStop cancels that scheduled
 * navigation.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.InstallationVerificationCodeUtil;
import com.peltalia.mycity.view.callback.PlayStoreCallback;
import com.peltalia.mycity.view.utils.PlayStoreUpdate;

import java.util.Locale;

public class SplashScreenAppActivity extends BaseAppActivity implements PlayStoreCallback {

    /**
     * Built in the constructor together with runnable so onStop can always remove the same
     * callback that navigateToNextScreen posted.
     */
    private Handler handler;
    private Runnable runnable;
    private Configuration config;
    /**
     * Milliseconds passed to postDelayed, so the dashboard opens 3000 ms (three seconds) after the
     * splash layout is shown.
     */
    private static int SPLASH_TIME_OUT = 3000;

    public SplashScreenAppActivity() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                navigateToDashboard(SplashScreenAppActivity.this);

            }
        };
    }

    /**
     * Reached only from upgradeRequired(false). It repeats the first-launch check, because the
     * flag may change between onStart and the store callback. Otherwise it hands the launch intent
     * to the notification helper, shows the splash layout and schedules the dashboard runnable.
     */
    private void navigateToNextScreen() {

        if (getAppPreferences().getIsFirstTimeLaunch(this)) {
            getAppPreferences().setIsFirstTimeLaunch(this, false);
            navigateToTourScreen(SplashScreenAppActivity.this);
            finish();
        } else {

            getNotificationHelperData(SplashScreenAppActivity.this, getIntent());

            setContentView(R.layout.activity_splash);

            handler.postDelayed(runnable, SPLASH_TIME_OUT);

        }
    }

    private void setLocale() {
        Locale locale;
        if (getAppPreferences().getSelectedLanguage(SplashScreenAppActivity.this).equalsIgnoreCase("Malayalam (India)")) {
            locale = new Locale("ml");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (getAppPreferences().getSelectedLanguage(SplashScreenAppActivity.this).equalsIgnoreCase("Hindi")) {
            locale = new Locale("hi");
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            locale = getResources().getConfiguration().locale;
            Locale.setDefault(locale);
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An unset language or the value "none" is replaced by "English", so later reads of the
        // preference get a language name instead of null.
        String selectedLang = getAppPreferences().getSelectedLanguage(SplashScreenAppActivity.this);
        if (selectedLang == null || selectedLang.equalsIgnoreCase("none")) {
            getAppPreferences().setSelectedLanguage(SplashScreenAppActivity.this, "English");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check result is a Boolean. The package name string is passed to the utility exactly
        // as written.
        Boolean isValid = new InstallationVerificationCodeUtil().isAppInstalledFromVerifiedResource(this, "com.myitanagar");
        if (!isValid) {
            showAlertDialogAndExitApp("You cannot use this App as you have not installed the app from verified sources.");
        } else if (getAppPreferences().getIsFirstTimeLaunch(this)) {
            // The flag is cleared before navigating, so the next start skips the tour and goes on
            // to the version check.
            getAppPreferences().setIsFirstTimeLaunch(this, false);
            navigateToTourScreen(SplashScreenAppActivity.this);
            finish();
        } else {
            // The store's version check runs first; its "no upgrade" answer (upgradeRequired)
            // goes on to navigateToNextScreen and its splash-and-delay branch.
            PlayStoreUpdate.newInstance().addListener(this);
            PlayStoreUpdate.newInstance().getCurrentVersion(this);
        }
    }

    /**
     * If the activity stops before the three-second delay ends, the pending dashboard navigation
     * is dropped. onStart then runs the whole check sequence again when the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (handler != null && runnable != null)
                handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store version check callback: true means the installed version must be upgraded, false
     * continues the normal splash flow.
     */
    @Override
    public void upgradeRequired(boolean isNeed) {
        if (isNeed) {
            // Opens the store details page through a market URI. finish and finishAffinity then
            // close this activity and the activities below it in the same affinity, so the user
            // cannot continue on the old version.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.myitanagar"));
            startActivity(i);
            finish();
            finishAffinity();
        } else
            navigateToNextScreen();
    }
}
