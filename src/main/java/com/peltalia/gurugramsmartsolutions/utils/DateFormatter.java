/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern, using the device's default
 * locale and time zone.
 */
package com.peltalia.gurugramsmartsolutions.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {


    public static String format(long dateTime, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        return formatter.format(calendar.getTime());
    }
}
