/*
 * Opens ChatBoxAppActivity with the extras of an incoming intent when that intent carries a
 * "panicData" extra. The two-argument constructor and setData run the same check. The no-argument
 * constructor does nothing, so setData is the way to use an instance that already exists.
 */
package com.peltalia.mycity.service.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltalia.mycity.view.ui.ChatBoxAppActivity;

public class NotificationsHelper {
    public NotificationsHelper(Context context, Intent intent) {
        // A null intent, null extras or a missing "panicData" key leaves everything unchanged.
        if (null != intent) {
            if (null != intent.getExtras()) {
                if (intent.hasExtra("panicData")) {
                    showNotificationForPanicData(context, intent);
                }
            }
        }
    }

    public void setData(Context context, Intent intent) {


        if (null != intent) {
            if (null != intent.getExtras()) {
                if (intent.hasExtra("panicData")) {
                    showNotificationForPanicData(context, intent);
                }
            }
        }
    }

    public NotificationsHelper() {
    }


    /**
     * Copies every extra from the incoming intent, not only "panicData", and does no checks of its
     * own when called directly.
     */
    public void showNotificationForPanicData(Context context, Intent intent) {
        Intent in = new Intent(context, ChatBoxAppActivity.class);
        Bundle bundle = intent.getExtras();
        in.putExtras(bundle);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the activity to the front
        // instead of starting a new one.
        in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(in);

    }
}
