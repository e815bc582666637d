// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve: the library's helper that must be given a Context before charts are built off a view
// (it keeps the screen density for dp conversions).
package com.github.mikephil.charting.utils;

import android.content.Context;

public abstract class Utils {

    private static float sDensity = 1f;

    public static void init(Context context) {
        if (context != null) {
            sDensity = context.getResources().getDisplayMetrics().density;
        }
    }

    public static float convertDpToPixel(float dp) {
        return dp * sDensity;
    }
}
