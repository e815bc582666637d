package com.peltalia.mycity.cfog.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the cFog screens: the screen font and date texts.
 */
public class Utils {

    private static Typeface sTypeface;

    /**
     * Gives every TextView in the view tree the cFog font (assets Roboto-Light.ttf).
     */
    public static void overrideFonts(Activity activity, View view) {
        if (view == null) {
            return;
        }
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(activity, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(sTypeface);
        }
    }

    /**
     * The date the given number of days ago, in the given pattern.
     */
    public static String getDayBeforeDate(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    public static String getToday(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }
}
