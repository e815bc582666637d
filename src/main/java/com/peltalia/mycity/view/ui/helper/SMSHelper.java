package com.peltalia.mycity.view.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;

public class SMSHelper {

    /***
     * Helper class for sms sending operations
     */
    public static AppPreferences appPreferences = new AppPreferences();

    public static String iamStr = "I am ";

    private SMSHelper() {

    }

    public static void sendSms(Context context, String phoneNumber, String smsMessage) {
        if (context != null) {
            // Without a ready SIM the user only sees a toast, and no messaging app is opened.
            if (isSimExists(context)) {
                sendMultipartSMS(context, phoneNumber, smsMessage);
            } else {
                Utilities.showToast(context, context.getString(R.string.cannot_send_sms));
            }

        } else {
            Logger.error("ContentValues", "Context should not be null when sending an sms");
        }
    }

    public static void sendPoliceVideoSMS(Context context, String videoLink, String locationLink, String userName, String phoneNumber) {
        if (context != null) {
            String smsMessage = iamStr + userName + ", " + context.getString(R.string.emergency_message);
            if(videoLink != null){
                // With a video link, the video and location links are appended on their own lines
                // before the messaging app opens.
                smsMessage += "\n Video Link : " + videoLink + " \n Location Link : " + locationLink;

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                smsIntent.putExtra("sms_body", smsMessage);
                smsIntent.putExtra("address", phoneNumber);

                context.startActivity(smsIntent);
            }else{
                // Without a video link the base message is still offered for sending, and a toast
                // asks the user to check the connection.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                smsIntent.putExtra("sms_body", smsMessage);
                smsIntent.putExtra("address", phoneNumber);

                context.startActivity(smsIntent);
                Utilities.showToast(context, context.getString(R.string.please_check_internet));
            }
        }
    }

    public static void calculateAddressAndSendSMS(Context context, String videoLink, String phoneNumber) {
        if (context != null) {
            String smsMessage = iamStr + appPreferences.getUDFirstName(context) + ", " + context.getString(R.string.emergency_message);
            if(videoLink != null){
                // The location link is a map search for the stored latitude and longitude,
                // appended straight after the emergency text.
                String locationLink = "https://www.google.com/maps/search/?api=1&query="
                        + appPreferences.getCurrentLocationLatitude(context) + ","
                        + appPreferences.getCurrentLocationLongtiude(context);

                smsMessage +=  locationLink;
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                smsIntent.putExtra("sms_body", smsMessage);
                smsIntent.putExtra("address", phoneNumber);

                context.startActivity(smsIntent);
            }else{
                // This path goes through the empty-number check and the SIM check, which the
                // branch above does not.
                sendSMSToPhoneNumber(context, smsMessage, phoneNumber);
                Utilities.showToast(context, context.getString(R.string.please_check_internet));
            }
        }
    }

    private static void sendSMSToPhoneNumber(Context context, String smsMessage, String phoneNumbers) {
        if (context != null && !TextUtils.isEmpty(phoneNumbers)) {
            Logger.debug("ContentValues", "Phone numbers to text is : " + phoneNumbers);
            sendSms(context, phoneNumbers, smsMessage);
        }
    }

    private static void sendMultipartSMS(Context context, String phoneNumber, String smsMessage) {
        if (context != null) {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                smsIntent.putExtra("sms_body", smsMessage);
                smsIntent.putExtra("address", phoneNumber);

                // A failure to open a messaging app, such as no app handling the intent, ends in a
                // toast and a log entry instead of an exception.
                context.startActivity(smsIntent);
            } catch (Exception e) {
                Utilities.showToast(context, context.getString(R.string.failed_send_sms));
                Logger.error("SMSHelper", e.getMessage());
            }
        }
    }

    public static boolean isSimExists(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts, so an absent, locked or not yet loaded SIM returns
            // false.
            return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        } else {
            Logger.error("ContentValues", "Context should not be null when sending an sms");
        }
        return false;
    }
}
