/*
 * Moves from the splash screen to the dashboard or to the login screen. Each method carries "type"
 * and finishes the splash screen.
 */
package com.peltalia.mycity.cfog.router;

import android.app.Activity;
import android.content.Intent;

import com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity;
import com.peltalia.mycity.cfog.view.ui.cFogLoginActivity;

/**
 * Leaves the splash screen for the dashboard or the login screen, passing "type" on.
 */
public class CFogSplashRouter {

    public void navigateToCFogDashboard(Activity activity, String type) {
        Intent intent = new Intent(activity, cFogDashboardActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        // Finishing the splash screen removes it from the back stack, so back from the next screen
        // does not show it again.
        activity.finish();
    }

    public void navigateToCFogLogin(Activity activity, String type) {
        Intent intent = new Intent(activity, cFogLoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.finish();
    }
}
