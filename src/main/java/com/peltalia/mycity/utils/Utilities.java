/*
 * Static helpers shared across the app: date-string parsing, reformatting and time-zone shifting,
 * "time ago" labels, connectivity checks with user feedback, toast or snackbar display, geocoding
 * of coordinates to address text, and great-circle distance. Every method is static and builds its
 * own SimpleDateFormat per call, so no formatter state is shared between calls. Many conversions
 * return a fallback (0, null, "", "-" or the input string) on parse failure instead of throwing,
 * while others declare ParseException and let it propagate, so callers must check which contract
 * applies. The relative-time methods rely on the millisecond constants below and on the plural
 * helpers near the end.
 */
package com.peltalia.mycity.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.peltalia.mycity.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utilities {

    /**
     * Millisecond units used by the relative-time methods; the largest, DAY_MILLIS = 24 *
     * 3,600,000 = 86,400,000, still fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static final int VALIDITY_MAX = 4;

    /**
     * Parses a second-precision ISO-like timestamp in the device's default time zone; a parse
     * failure is printed and turns into 0, so 0 doubles as the error value.
     */
    public static long convertStringDateToMillis(String stringDate) {
        String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat formatter =
                new SimpleDateFormat(DATE_FORMAT);
        Date parsedDate;
        try {
            parsedDate = formatter.parse(stringDate);
            return parsedDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Despite the declared ParseException, every failure is caught here and the method returns
     * null. The input is read as UTC, and the "hh:mm aa" output has no zone set, so the time is
     * shown in the device zone on a 12-hour clock.
     */
    public static String getDateFromUTC(String eventDate) throws ParseException {
        String requiredFormatDateString = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            // Reads the input as a UTC instant; without this the formatter would treat it as
            // device-local time.
            dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
            Date convertedDate = dateFormat.parse(eventDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
            requiredFormatDateString = simpleDateFormat.format(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requiredFormatDateString;

    }

    /**
     * A null input returns null, but a malformed string throws ParseException to the caller. The
     * UTC instant is rendered as a day/month/year date in the device zone, so near midnight the
     * day can differ from the UTC day.
     */
    public static String getDateStringFromUTC(String eventDate) throws ParseException {
        if (eventDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
            Date convertedDate = dateFormat.parse(eventDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            return simpleDateFormat.format(convertedDate);
        } else
            return null;
    }

    /**
     * Returns null when no context is given; otherwise reads the platform's ANDROID_ID secure
     * setting.
     */
    public static String getDeviceId(Context context) {
        if (context == null)
            return null;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * to check the current network is online
     *
     * @param context
     * @return true if online else false
     */
    public static boolean isOnline(Context context) {
        // A null context counts as offline, with no message shown.
        if (context == null)
            return false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // A null active network means none is available; only that case shows the "check internet"
        // toast, while a network that exists but is not connected returns false silently.
        if (networkInfo != null) {
            return networkInfo.isConnectedOrConnecting();
        } else {
            showToast(context, context.getString(R.string.please_check_internet_connection));
            return false;
        }
    }

    /**
     * Same check as the two-argument isOnline, but with no network it shows a long Snackbar in
     * viewGroup on API 23+, whose "RETRY" action calls retryListener.retry(). Older devices get a
     * plain toast, and both cases return false.
     */
    public static boolean isOnline(Context context, ViewGroup viewGroup, RetryListener retryListener) {
        if (context == null)
            return false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnectedOrConnecting();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Snackbar.make(viewGroup,context.getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback runs only if the user taps the action; the caller
                            // decides what to retry.
                            retryListener.retry();
                        }
                    }).show();
        } else {
            showToast(context,context.getString(R.string.please_check_internet_connection));
        }
        return false;
    }

    /**
     * Callback handed to isOnline so the screen can repeat its request after the user taps retry.
     */
    public interface RetryListener {
        void retry();
    }

    /**
     * to check the current network is online
     *
     * @param context
     * @return true if online else false
     */
    public static boolean isOnlineWithourMessage(Context context) {
        if (context == null)
            return false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * to show a toast
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // Null context or null message is ignored, so callers may pass unresolved strings without
        // checking.
        if (context != null && message != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false without touching the IME when view is null; otherwise returns the
     * InputMethodManager result. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    public static boolean hideSoftKeyboard(Context context , View view){
        if (view != null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Unlike the two-argument overload there are no null checks: Snackbar needs a non-null
     * viewGroup on API 22+, and Toast needs a context below that.
     */
    public static void showToast(Context context, String message, ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            Snackbar.make(viewGroup,message, Snackbar.LENGTH_LONG).show();
        }else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turns the metre distance into a label; whole kilometres are cut off, not rounded. Example:
     * 2,500 m gives 2500/1000 = 2.5 > 1, so "2 kms away"; exactly 1,000 m fails the strict test
     * and gives "1000 meters away".
     */
    public static String distance(double latitudeA , double longitudeA , double latitudeB , double longitudeB ){
        float distance = distanceInFloat(latitudeA , longitudeA , latitudeB , longitudeB);
        if (distance > 0){
            if (distance/1000> 1){
                int kms = (int) (distance/1000);
                return kms+" kms away";
            }
            return (int)(distance)+" meters away";
        } else {
            return (int)(distance)+" meters away";
        }

    }

    /**
     * Haversine great-circle distance: a is the squared half-chord between the points, c the
     * central angle in radians, and the result is in metres.
     */
    public static float distanceInFloat(double latitudeA , double longitudeA , double latitudeB , double longitudeB){
        // Earth radius in miles, so earthRadius * c is a distance in miles.
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(latitudeB-latitudeA);
        double lngDiff = Math.toRadians(longitudeB-longitudeA);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2) +
                Math.cos(Math.toRadians(latitudeA)) * Math.cos(Math.toRadians(latitudeB)) *
                        Math.sin(lngDiff /2) * Math.sin(lngDiff /2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double distance = earthRadius * c;

        // Miles to metres, using 1 mile ≈ 1609 m. Example: c = 0.001 rad gives 3.95875 miles, then
        // ×1609 ≈ 6,370 m.
        int meterConversion = 1609;

        return new Float(distance * meterConversion).floatValue();
    }

    /**
     * Converts between two caller-given patterns. If any argument is null or parsing fails, the
     * input string is returned unchanged, so callers cannot tell a failure from a string that
     * needed no change.
     */
    public static String getTime(String inputDateStr, String inputFormat, String outputFormat, boolean isUTC) {
        if(inputDateStr != null &&
                inputFormat != null &&
                outputFormat != null) {
            SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
            SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
            // Only the input side can be UTC; the output formatter keeps the device zone, so a UTC
            // input is shifted to local time.
            if(isUTC) {
                TimeZone utcZone = TimeZone.getTimeZone("UTC");
                inputDateFormat.setTimeZone(utcZone);
            }

            Date inputData = null;
            try {
                inputData = inputDateFormat.parse(inputDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(inputData != null && inputData.toString().length() > 0)
                inputDateStr = outputDateFormat.format(inputData);
        }
        return inputDateStr;
    }

    /**
     * 12-hour time with AM/PM marker in the device locale and the calendar's instant in the device
     * zone.
     */
    public static String getTimeFormat(Calendar calendar){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Reads a second-precision timestamp as UTC and returns the instant, or null when it can't be
     * parsed. A Date holds no zone, so only the parsing zone matters.
     */
    public static Date convertUtcToGmt(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            TimeZone utcZone = TimeZone.getTimeZone("UTC");
            dateFormat.setTimeZone(utcZone);
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pattern-driven form of convertStringDateToMillis: with isUTC false the text is read in the
     * device zone, and parse failure gives 0. A null date or pattern is not checked here.
     */
    public static long convertStringDateToMillis(String date, String dateFormat, boolean isUTC) {

        SimpleDateFormat formatter =
                new SimpleDateFormat(dateFormat);
        if(isUTC) {
            TimeZone utcZone = TimeZone.getTimeZone("UTC");
            formatter.setTimeZone(utcZone);
        }
        Date parsedDate;
        try {
            parsedDate = formatter.parse(date);
            return parsedDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Same as the three-argument convertStringDateToMillis, but null date or pattern returns 0
     * instead of reaching the formatter.
     */
    public static long getMillisFromDateFormat(String date, String dateFormat, boolean isUTC) {
        if(date!=null && dateFormat!= null) {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            if (isUTC) {
                TimeZone utcZone = TimeZone.getTimeZone("UTC");
                formatter.setTimeZone(utcZone);
            }
            Date parsedDate;
            try {
                parsedDate = formatter.parse(date);
                return parsedDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // The result is rendered in the device's default zone; use the isUTC overload for a
        // zone-independent string.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static String getDate(long milliSeconds, String dateFormat, boolean isUTC)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // With isUTC set, the same instant is printed in UTC instead, e.g. an instant at 05:30
        // device time in a UTC+5:30 zone prints as 00:00.
        if(isUTC) {
            TimeZone utcZone = TimeZone.getTimeZone("UTC");
            formatter.setTimeZone(utcZone);
        }
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }




    /**
     * Unlike getDateAsLong, no zone is set, so the text is read as device-local time; malformed
     * input throws ParseException.
     */
    public static long getTimeInMillisFromDate(String eventDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date convertedDate = dateFormat.parse(eventDate);
        return convertedDate.getTime();
    }

    /**
     * Uses the application context so the lookup does not depend on the caller's component
     * lifetime; clears every notification this app has posted.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }


    /**
     * Asks the Geocoder for at most one match and returns it, or null when the list is null or
     * empty. An IOException is logged and also gives null.
     */
    public static Address getAddress(Context context, double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                 return addresses.get(0);
            }
        } catch (IOException e) {
            Logger.error("AddressFetching", e.getMessage());
        }
        return null;
    }

    public static String getAddressString(Context context, double lat, double lng) {
        Address address = getAddress(context, lat, lng);
        String addressString = null;
        if(address != null) {
            String addressLine = address.getAddressLine(0);
            String addressLine1 = address.getAddressLine(1);
            String area = address.getLocality();
            String city = address.getAdminArea();
            String country = address.getCountryName();
            String postalcode = address.getPostalCode();
            if(!TextUtils.isEmpty(addressLine)) {
                addressString = addressLine;
                if (!TextUtils.isEmpty(addressLine1)) {
                    addressString += ", " + addressLine1;
                }
            }
        }
        return addressString;
    }

    /**
     * Returns the postal code of the first geocoder match, or null when there is no match or the
     * code is empty.
     */
    public static String getPincodeString(Context context, double lat, double lng) {
        Address address = getAddress(context, lat, lng);
        String pincodeString = null;
        if(address != null) {
            String pincode = address.getPostalCode();
            if(!TextUtils.isEmpty(pincode)) {
                pincodeString = pincode;
            }
        }
        return pincodeString;
    }

    /**
     * Joins every address line of the first match, each followed by a newline. It returns "" on
     * any failure, including an empty result list, where get(0) throws and the broad catch handles
     * it.
     */
    public static String getCompleteAddressString(Context context, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Logger.warn("MyCurrentloctionaddress", strReturnedAddress.toString());
            } else {
                Logger.warn("MyCurrentloctionaddress", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("MyCurrentloctionaddress", "Canont get Address!");
        }
        return strAdd;
    }

    /**
     * Produces a localized "N days/hours/minutes ago" label for a UTC timestamp with milliseconds.
     * If the text can't be parsed, it is returned as given.
     */
    public static String getRelativeTimeSpan(Context context, String dateStr) {
        String timeText = dateStr;
        String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        SimpleDateFormat formatter1 =
                new SimpleDateFormat(DATE_FORMAT);
        SimpleDateFormat formatter2 =
                new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        // formatter2 reads the input as UTC, then reprints it in the device zone. formatter1 has
        // the device zone by default, so parsing that output yields the original UTC instant.
        formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            Date date = formatter2.parse(dateStr);
            formatter2.setTimeZone(TimeZone.getDefault());
            dateStr = formatter2.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            long from = formatter1.parse(dateStr).getTime();
            long to = (new Date()).getTime();
            // Integer division picks the largest whole unit. Example: 26 h elapsed gives hours =
            // 26 and days = 1, so the days label; 45 min gives hours = 0 and days = 0, so minutes
            // = 45.
            long timeElapsed = to - from;
            long hours = (timeElapsed / HOUR_MILLIS);
            long days = hours / 24;
            // Minutes are computed only when both hours and days are 0, since only the minutes
            // branch uses them.
            long minutes = (hours == 0 && days == 0)? (timeElapsed / MINUTE_MILLIS) : 0;
            if(days >= 1) {
                timeText = getDaysString(context, (int)days) + " ago";
            } else if(hours >= 1) {
                timeText = getHoursString(context, (int)hours) + " ago";
            } else
                timeText = getMinutesString(context, (int)minutes) + " ago";
        }
        catch (Exception e)
        {
            // unparseable input is returned unchanged
        }
        return timeText;
    }

    /**
     * Same labelling as getRelativeTimeSpan for "MMM dd yyyy hh:mm:ss:SSSa" text, e.g. month
     * abbreviation, 12-hour time, colon before the milliseconds and an AM/PM marker. English is
     * fixed so month names and markers parse on any device locale. No zone is set on either
     * formatter, so the text is read as device-local time.
     */
    public static String getSWMRelativeTimeSpan(Context context, String dateStr) {
        String timeText = dateStr;
        String DATE_FORMAT = "MMM dd yyyy hh:mm:ss:SSSa";
        SimpleDateFormat formatter1 =
                new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        SimpleDateFormat formatter2 =
                new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try
        {
            Date date = formatter2.parse(dateStr);
            formatter2.setTimeZone(TimeZone.getDefault());
            dateStr = formatter2.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            long from = formatter1.parse(dateStr).getTime();
            long to = (new Date()).getTime();
            long timeElapsed = to - from;
            long hours = (timeElapsed / HOUR_MILLIS);
            long days = hours / 24;
            // Same unit selection as getRelativeTimeSpan: whole days first, then whole hours,
            // otherwise minutes.
            long minutes = (hours == 0 && days == 0)? (timeElapsed / MINUTE_MILLIS) : 0;
            if(days >= 1) {
                timeText = getDaysString(context, (int)days) + " ago";
            } else if(hours >= 1) {
                timeText = getHoursString(context, (int)hours) + " ago";
            } else
                timeText = getMinutesString(context, (int)minutes) + " ago";

        }
        catch (Exception e)
        {
            // unparseable input is returned unchanged
        }
        return timeText;
    }

    /**
     * The count selects the locale's plural form and also fills the number placeholder of the
     * plural resource.
     */
    public static String getDaysString(Context context, int days) {
        return context.getResources().getQuantityString(R.plurals.days, days, days);
    }

    public static String getHoursString(Context context, int hours) {
        return context.getResources().getQuantityString(R.plurals.hours, hours, hours);
    }

    public static String getMinutesString(Context context, int minutes) {
        return context.getResources().getQuantityString(R.plurals.minutes, minutes, minutes);
    }

    /**
     * The input is read as UTC and also written as UTC, so only the layout changes, not the clock
     * time. Locale.US makes the AM/PM marker parse as English text.
     */
    public static String getDateTimeUTC(String eventDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
        Date date = dateFormat.parse(eventDate);

        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        requiredDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
        return requiredDateFormat.format(date);
    }

    /**
     * The input is read in the device zone and written in UTC, so the clock time shifts by the
     * zone offset. Example: 10:00 PM in a UTC+2 zone becomes 20:00:00.000.
     */
    public static String getDeliveryDateUTC(String eventDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Date date = dateFormat.parse(eventDate);

        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        requiredDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
        return requiredDateFormat.format(date);
    }

    /**
     * The day is taken as local midnight and printed in UTC. Example: in a UTC+5:30 zone it
     * becomes 18:30:00.000 on the previous day.
     */
    public static String getDateUTC(String eventDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = dateFormat.parse(eventDate);

        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        requiredDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
        return requiredDateFormat.format(date);
    }

    /**
     * Turns a UTC millisecond timestamp into a "dd-MMM-yyyy" date in the device zone. If the first
     * parse fails, the raw string is tried with the device-zone formatter. If that also fails,
     * origDate is returned unchanged.
     */
    public static String getEventDate(String origDate) {
        String eventDate = origDate;
        String olderDateString;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));

        try {
            // Convert to NEW DATE AND TIME
            Date convertedDate = dateFormat.parse(eventDate);
            // Switching the same formatter to the device zone makes the next format print local
            // clock time. The later device-zone parse then keeps that local wall time.
            dateFormat.setTimeZone(TimeZone.getDefault());
            // Convert to String to pass to new format
            olderDateString = dateFormat.format(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
            olderDateString = eventDate;
        }

        eventDate = olderDateString;
        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

        Date date = null;
        try {
            date = simpleDateFormat.parse(eventDate);
        } catch (ParseException e) {
            Logger.error("Converting Date", "Parse Exception" + e);
        }
        if (date == null) {
            return origDate;
        }

        return requiredDateFormat.format(date);
    }

    /**
     * Same two-step UTC-to-local conversion as getEventDate, but the result is the 12-hour "hh:mm
     * a" time. origDate comes back unchanged when neither parse succeeds.
     */
    public static String getEventTime(String origDate) {
        String eventDate = origDate;
        String olderDateString;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));

        try {
            // Convert to NEW DATE AND TIME
            Date convertedDate = dateFormat.parse(eventDate);
            dateFormat.setTimeZone(TimeZone.getDefault());
            // Convert to String to pass to new format
            olderDateString = dateFormat.format(convertedDate);
        } catch (Exception e) {
            e.printStackTrace();
            olderDateString = eventDate;
        }

        eventDate = olderDateString;

        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("hh:mm a");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

        Date date = null;
        try {
            date = simpleDateFormat.parse(eventDate);
        } catch (ParseException e) {
            Logger.error("Converting Time", "Parse Exception" + e);
        }
        if (date == null) {
            return origDate;
        }

        return requiredDateFormat.format(date);
    }

    /**
     * Reads the text as UTC, so the same string gives the same millis on every device. Malformed
     * input throws ParseException.
     */
    public static long getDateAsLong(String eventDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
        Date date = dateFormat.parse(eventDate);

        return date.getTime();
    }

    /**
     * The input format is chosen from the characters present: "-" plus ":" means "yyyy-MM-dd
     * HH:mm:ss", any "/" means "dd/MM/yyyy", and anything else falls to the compact
     * "yyyyMMddHHmmss". The result is always "dd/MM/yyyy", or "" when the input is null or can't
     * be parsed.
     */
    public static String getFormattedDate(String date) {
        try {
            SimpleDateFormat currentFormat;
            if (date.contains("-") && date.contains(":")) {
                currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            } else if (date.contains("/")) {
                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                currentFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            }
            Date inputdate = currentFormat.parse(date);
            if (inputdate != null) {
                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                return currentFormat.format(inputdate);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * Uses the same input-format detection as getFormattedDate, then moves the date by daysToAdd
     * calendar days before formatting it as "dd/MM/yyyy". A negative count moves it back, and
     * month and year rollover is handled by Calendar. Failure gives "".
     */
    public static String getFormattedDateAfterAdding(String date, int daysToAdd) {
        try {
            SimpleDateFormat currentFormat;
            if (date.contains("-") && date.contains(":")) {
                currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            } else if (date.contains("/")) {
                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                currentFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            }
            Date inputDate = currentFormat.parse(date);
            if (inputDate != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(inputDate);
                // Calendar.DATE adds whole days. Example: adding 3 to the 30th of a 31-day month
                // gives the 2nd of the next month.
                c.add(Calendar.DATE, daysToAdd);

                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                return currentFormat.format(c.getTime());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * Uses the same input-format detection as getFormattedDate but outputs "MMM dd, yyyy" with
     * month names in the device locale. Failure gives "".
     */
    public static String getFormattedMonthDate(String date) {
        try {
            SimpleDateFormat currentFormat;
            if (date.contains("-") && date.contains(":")) {
                currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            } else if (date.contains("/")) {
                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                currentFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            }
            Date inputdate = currentFormat.parse(date);
            if (inputdate != null) {
                currentFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                return currentFormat.format(inputdate);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * The format is detected from date1 only and applied to date2 as well, so both must share one
     * layout. It returns true when date1 is later or equal, and false on any parse failure or null
     * input.
     */
    public static boolean isFirstDateGreater(String date1, String date2) {
        try {
            SimpleDateFormat currentFormat;
            if (date1.contains("-") && date1.contains(":")) {
                currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            } else if (date1.contains("/")) {
                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                currentFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            }
            Date date_1 = currentFormat.parse(date1);
            if (date_1.getTime() >= currentFormat.parse(date2).getTime()) {
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Returns true when the parsed date is at or after the current moment, i.e. not yet expired. A
     * "dd/MM/yyyy" value means local midnight, so it already counts as expired during that same
     * day. Parse failures give false.
     */
    public static boolean isValidityAvailable(String date) {
        try {
            SimpleDateFormat currentFormat;
            if (date.contains("-") && date.contains(":")) {
                currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            } else if (date.contains("/")) {
                currentFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                currentFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            }
            Date inputdate = currentFormat.parse(date);
            if (inputdate != null) {
                Calendar cal = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                c.setTime(inputdate);
                if (cal.getTimeInMillis() <= c.getTimeInMillis()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Builds a coarse "time ago" label for a Unix timestamp in seconds or milliseconds. Future or
     * non-positive times show "just now".
     */
    public static String getTimeAgo(long time, Context ctx) {

        // Values below 10^12 ms are taken as seconds and scaled to milliseconds. A seconds count
        // is ten digits long, while a millisecond count of present-day time has thirteen.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        if (time > now || time <= 0) {
            return ctx.getString(R.string.just_now);
        }

        final long diff = now - time;
        // Thresholds widen with age. Example: a 75-minute diff is 4,500,000 ms, which is at least
        // 50 min but under 90 min, so it becomes "an hour ago"; 30 hours is under 48 h, so it
        // becomes "yesterday".
        if (diff < SECOND_MILLIS) {
            return ctx.getString(R.string.just_now);
        } else if (diff < MINUTE_MILLIS) {
            return diff / SECOND_MILLIS + " " + ctx.getString(R.string.seconds_ago);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return ctx.getString(R.string.a_minute_ago);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " " + ctx.getString(R.string.minutes_ago);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return ctx.getString(R.string.an_hour_ago);
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " " + ctx.getString(R.string.hours_ago);
        } else if (diff < 48 * HOUR_MILLIS) {
            return ctx.getString(R.string.yesterday);
        } else if (diff / DAY_MILLIS < 30) {
            return diff / DAY_MILLIS + " " + ctx.getString(R.string.days_ago);
        }

        // Months are whole 30-day blocks. Example: 65 days gives 65 / 30 = 2 months; 400 days
        // gives 13 months, which falls through to years = 13 / 12 = 1.
        int months = (int) ((diff / DAY_MILLIS) / 30);
        if (months < 12) {
            if (months == 1) {
                return months + " " + ctx.getString(R.string.month_ago);
            } else {
                return months + " " + ctx.getString(R.string.months_ago);
            }
        }

        int years = months / 12;
        if (years == 1) {
            return years + " " + ctx.getString(R.string.year_ago);
        } else {
            return years + " " + ctx.getString(R.string.years_ago);
        }
    }

    /**
     * Parses dateString as UTC with inPutFormat and formats it with outPutFormat in the device
     * zone. It returns "-" for null input. A parse failure leaves date null, so format throws, the
     * outer catch handles it, and the result is also "-".
     */
    public static String getDateinDesiredFormat(String inPutFormat, String outPutFormat, String dateString) {
        if(dateString != null) {
            SimpleDateFormat requiredDateFormat;
            SimpleDateFormat simpleDateFormat;
            try {
                requiredDateFormat = new SimpleDateFormat(outPutFormat);
                simpleDateFormat = new SimpleDateFormat(inPutFormat);
                // The input is read as UTC; the output formatter keeps the device zone, so the
                // printed time is local.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getTimeZone("UTC").getID()));
                Date date = null;
                try {
                    date = simpleDateFormat.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return requiredDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "-";
    }

}
