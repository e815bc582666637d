package com.peltalia.mycity.utils;

import android.util.Log;

/**
 * Logs to logcat when the build's SHOW_LOG flag is set; otherwise every call does nothing.
 */
public class Logger {

    public static void error(String tag, String message) {
        if (BuildConfig.SHOW_LOG) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        if (BuildConfig.SHOW_LOG) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (BuildConfig.SHOW_LOG) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        if (BuildConfig.SHOW_LOG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logException(Throwable throwable) {
        if (BuildConfig.SHOW_LOG && throwable != null) {
            Log.e("Exception", Log.getStackTraceString(throwable));
        }
    }
}
