package com.peltalia.mycity.gurugrampayments.utils;

import com.peltalia.mycity.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * Formats a given timeInMillis value to supplied format
     *
     * @param format
     * @param timeInMillis
     * @return the formatted date
     */
    public static String formatDate(String format, long timeInMillis) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMillis);

            return sdf.format(cal.getTime());
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return timeInMillis + "";
    }
}
