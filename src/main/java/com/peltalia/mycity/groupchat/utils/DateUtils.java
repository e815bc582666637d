package com.peltalia.mycity.groupchat.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.peltalia.mycity.groupchat.R;
import com.peltalia.mycity.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts of the chat screens and forms. Times are epoch milliseconds. Patterns ending in a
 * literal 'Z' are UTC; all others use the device's zone.
 */
public class DateUtils {

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (pattern.endsWith("'Z'")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    public static Date getDate(long millis) throws ParseException {
        return new Date(millis);
    }

    public static String getDate(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /**
     * Parses text in the given pattern, read as UTC when isUTC is set; null when it does not parse.
     */
    public static Date getTime(String date, String pattern, boolean isUTC) {
        if (date == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (isUTC) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Re-formats date text from one pattern to another; see Utilities.getTime.
     */
    public static String getTime(String date, String inputPattern, String outputPattern, boolean isUTC) {
        return Utilities.getTime(date, inputPattern, outputPattern, isUTC);
    }

    /**
     * Time of day of a message, e.g. "04:05 PM".
     */
    public static String formatDateWithTime(Long millis) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * Day label above a run of messages: "Today", "Yesterday" or the date, e.g. "05 March 2021".
     */
    public static String getWhatsAppTimeForMessages(Context context, Long millis) {
        if (millis == null) {
            return "";
        }
        int daysAgo = daysAgo(millis);
        if (daysAgo == 0) {
            return context.getString(R.string.chat_today);
        } else if (daysAgo == 1) {
            return context.getString(R.string.chat_yesterday);
        }
        return new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * Time of a chat in the chat list: the time of day for today, "Yesterday", or the date.
     */
    public static String getWhatsAppTime(Context context, Long millis) {
        if (millis == null) {
            return "";
        }
        int daysAgo = daysAgo(millis);
        if (daysAgo == 0) {
            String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
        } else if (daysAgo == 1) {
            return context.getString(R.string.chat_yesterday);
        }
        return new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * Calendar days between the time and today (0 for today, 1 for yesterday).
     */
    private static int daysAgo(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        then.add(Calendar.DATE, 1);
        boolean yesterday = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return yesterday ? 1 : 2;
    }
}
