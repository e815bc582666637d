package com.peltalia.mycity.cfog.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity;

/**
 * After a login, opens the dashboard in place of the login screen. "isFromLogin" makes the
 * dashboard's back go to the app's home screen.
 */
public class CFogLoginRouter {

    public void navigateToDashboard(Context context, String type) {
        Intent intent = new Intent(context, cFogDashboardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFromLogin", true);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
