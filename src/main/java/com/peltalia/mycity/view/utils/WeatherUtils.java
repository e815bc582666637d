/*
 * Static helpers that turn weather timestamps into display strings and map weather type names to
 * banner drawables. Both string converters follow one scheme. They parse a UTC timestamp with
 * milliseconds and rewrite it in the device's default time zone with the same pattern. They then
 * parse that local text again and format only the part they need.
 */
package com.peltalia.mycity.view.utils;

import com.peltalia.mycity.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherUtils {

    private static final String TAG = "WeatherUtils";
    private static long mLastClickTime;

    /**
     * Treats timeDate as seconds since the epoch and multiplies it by 1000 before formatting with
     * the given pattern in the default time zone and locale.
     */
    public static String getDate(long timeDate, String format) {
        DateFormat simple = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeDate);
        return simple.format(new Date(timeDate * 1000));
    }

    /**
     * Returns the local calendar day as dd-MMM-yyyy. If the first, UTC parse fails, the exception
     * is printed and the input reaches the second parse unconverted.
     */
    public static String getDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date dt = dateFormat.parse(date);
            // Switching the zone on the same formatter makes format emit the parsed instant as
            // local wall-clock text.
            dateFormat.setTimeZone(TimeZone.getDefault());
            date = dateFormat.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date date1 = null;
        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            String stacktrace = "Parse Exception" + e;
        }
        return sdf1.format(date1);
    }

    /**
     * Matches the listed type names without regard to case. Null, unlisted names and clear all
     * return cloudy_banner.
     */
    public static int getIconBasedOnWeatherType(String weatherType) {
        if (weatherType != null) {
            if ("clear".equalsIgnoreCase(weatherType)) {
                return R.mipmap.cloudy_banner;
            } else if ("clear-day".equalsIgnoreCase(weatherType)) {
                return R.mipmap.clear_day_banner;
            } else if ("clear-night".equalsIgnoreCase(weatherType)) {
                return R.mipmap.clear_night_banner;
            } else if ("rain".equalsIgnoreCase(weatherType)) {
                return R.mipmap.rain_banner;
            } else if ("snow".equalsIgnoreCase(weatherType)) {
                return R.mipmap.snow_banner;
            } else if ("sleet".equalsIgnoreCase(weatherType)) {
                return R.mipmap.sleet_banner;
            } else if ("wind".equalsIgnoreCase(weatherType)) {
                return R.mipmap.wind_banner;
            } else if ("fog".equalsIgnoreCase(weatherType)) {
                return R.mipmap.fog_banner;
            } else if ("cloudy".equalsIgnoreCase(weatherType)) {
                return R.mipmap.cloudy_banner;
            } else if ("partly-cloudy-day".equalsIgnoreCase(weatherType)) {
                return R.mipmap.partly_cloudy_day_banner;
            } else if ("partly-cloudy-night".equalsIgnoreCase(weatherType)) {
                return R.mipmap.partly_cloudy_night_banner;
            } else if ("hail".equalsIgnoreCase(weatherType)) {
                return R.mipmap.hail_banner;
            } else if ("thunderstorm".equalsIgnoreCase(weatherType)) {
                return R.mipmap.thunderstorm_banner;
            } else if ("tornado".equalsIgnoreCase(weatherType)) {
                return R.mipmap.tornado_banner;
            }
        }
        return R.mipmap.cloudy_banner;
    }


    /**
     * Same conversion as getDate(String), but keeps only the 12-hour local time with an AM or PM
     * marker. A UTC time of 18:30 becomes 12:00 AM on a device in a UTC+05:30 zone.
     */
    public static String getTime(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date dt = dateFormat.parse(time);
            dateFormat.setTimeZone(TimeZone.getDefault());
            time = dateFormat.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date date1 = null;
        try {
            date1 = sdf.parse(time);
        } catch (ParseException e) {
            String stacktrace = "Parse Exception" + e;
        }
        return sdf1.format(date1);
    }





}
