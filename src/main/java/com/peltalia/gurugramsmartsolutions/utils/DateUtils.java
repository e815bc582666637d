/*
 * Static helpers that turn epoch milliseconds or date strings into text with SimpleDateFormat
 * patterns in the default locale. Each one catches its own exceptions, logs them through Logger
 * and returns the raw input instead of throwing.
 */
package com.peltalia.gurugramsmartsolutions.utils;

import com.peltalia.mycity.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Formats in the device's default time zone. An invalid pattern makes the SimpleDateFormat
     * constructor throw, so the caller gets the millis as a decimal string instead, e.g. 0 becomes
     * "0".
     */
    public static String formatMillis(long milli, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date dt = new Date(milli);
            if (dt.toString().length() > 0) {
                return formatter.format(dt);
            } else {
                return "" + milli;
            }
        } catch (Exception e) {
            Logger.logException(e);
            return "" + milli;
        }
    }

    /**
     * Parses dt with fromFormat, read as UTC when isUTCFormat is set, then prints it with format
     * in the default time zone. A null argument or a parse failure returns dt unchanged.
     */
    public static String convertDateFormat(String dt, String fromFormat, String format, boolean isUTCFormat) {
        if (dt != null && fromFormat != null && format != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
                SimpleDateFormat formatterUTC = new SimpleDateFormat(fromFormat, Locale.getDefault());
                if (isUTCFormat) formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dtUTC = formatterUTC.parse(dt);
                if (dtUTC != null && dtUTC.toString().length() > 0) {
                    return formatter.format(dtUTC);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return dt;
    }

    public static long toLocalTime(long milli) {
        try {
            SimpleDateFormat formatterUTC = new SimpleDateFormat("MMM dd yyyy HH:mm:ss.SSS", Locale.getDefault());
            formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            String utcTime = formatterUTC.format(new Date(milli));
            Date localTime = formatterUTC.parse(utcTime);
            if (localTime != null)
                return localTime.getTime();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return milli;
    }


}
