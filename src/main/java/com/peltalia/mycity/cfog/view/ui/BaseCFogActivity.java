/*
 * Gives the screens in this package, which extend it, a shared status-bar colour and a logout
 * confirmation. onCreate applies the default colour right after the base setup, so a subclass that
 * later calls setStatusBarColor(int) replaces it. Logging out clears the stored cfog preferences
 * and closes only the current activity.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;

public class BaseCFogActivity extends BaseActivity {

    @Override
    public void LogoutDialog() {
            // Positive clears the cfog preferences through the application context and then
            // finishes this activity. Negative only dismisses, so no state changes.
            getPeltaliaAlertLogoutDialog().showLogout(this, new DialogCallback() {
                @Override
                public void onPositivebuttonClick() {
                    getPeltaliaAlertDialog().dismiss();
                    getAppPreferences().clearCfogPreferences(getApplicationContext());
                    finish();
                }

                @Override
                public void onNegativeButtonClick() {
                    getPeltaliaAlertDialog().dismiss();
                }
            }, getString(R.string.logout), getString(R.string.logout_confirmation_message));

        getPeltaliaAlertLogoutDialog().setPositiveText(getString(R.string.ok));
        getPeltaliaAlertLogoutDialog().setNegativeText(getString(R.string.cancel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
    }

    @Override
    public void setStatusBarColor() {
        Window window = getWindow();
        // Window.setStatusBarColor exists only from Lollipop, and the colour is drawn only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared. Older
        // versions get a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                window.setStatusBarColor(getResources().getColor(com.peltalia.mycity.cfog.R.color.cfog_colorPrimary));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Takes an already resolved ARGB colour, not a resource id, because callers pass
     * getResources().getColor(...). It uses the same version branching as the no-argument form.
     */
    @Override
    public void setStatusBarColor(int colorId) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                window.setStatusBarColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
