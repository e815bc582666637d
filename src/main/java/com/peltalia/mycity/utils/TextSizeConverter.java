package com.peltalia.mycity.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels for views built in code.
 */
public class TextSizeConverter {

    public static float convertDpToPixel(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
