package com.peltalia.mycity.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for event lists and the weather forecast.
 */
public class TimeUtil {

    /**
     * Reads the "yyyy-MM-dd" prefix of a date (as the CMS sends it, e.g. 2021-03-04T10:00:00.000Z)
     * and tells whether that day is before today. The end day itself still counts as not expired.
     * An empty or unreadable date is not expired.
     */
    public static boolean isDateExpired(String date) {
        if (date == null || date.trim().length() < 10) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Date day = format.parse(date.trim().substring(0, 10));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return day.before(today.getTime());
        } catch (ParseException e) {
            Logger.error("TimeUtil", e.getMessage());
            return false;
        }
    }

    /**
     * Name of a Calendar.DAY_OF_WEEK value (1 = Sunday … 7 = Saturday) in the device language,
     * e.g. "Monday".
     */
    public static String weekDayFormat(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
    }
}
