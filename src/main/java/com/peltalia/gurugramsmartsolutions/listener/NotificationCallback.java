/*
 * One callback that delivers a message, a level and a payload, all as strings.
 */
package com.peltalia.gurugramsmartsolutions.listener;

import android.content.Context;

public interface NotificationCallback {
    void onNotify(Context context, String message, String level, String payload);
}
