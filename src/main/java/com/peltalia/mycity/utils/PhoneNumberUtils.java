/*
 * Turns a raw phone number into a display string. It asks the telephony service for the network
 * country and lets the platform formatter apply that country's rules, keeping no state between
 * calls.
 */
package com.peltalia.mycity.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Formats a stored phone number (e.g. "+919876543210") for display, using the network's country
 * and India when the network names none.
 */
public class PhoneNumberUtils {

    /**
     * Returns "" for null or empty input, and returns the input unchanged when the platform
     * formatter yields null.
     */
    public static String phoneNumberFormat(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";
        String country = "IN";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getNetworkCountryIso())) {
                // The ISO code is upper-cased with a fixed locale, so the device language cannot
                // change the letters.
                country = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.US);
            }
        } catch (Exception e) {
            // A failure reading the country is logged, and the default country is kept.
            Logger.error("PhoneNumberUtils", e.getMessage());
        }
        String formatted = android.telephony.PhoneNumberUtils.formatNumber(phoneNumber, country);
        return formatted != null ? formatted : phoneNumber;
    }
}
