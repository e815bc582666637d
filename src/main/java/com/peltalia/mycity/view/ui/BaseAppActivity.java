/*
 * Shared base for the app's screens, adding to BaseActivity: navigation to login, dashboard and
 * tour, SMS to emergency contacts, version comparison, a running-service check, a message popup
 * and an email prompt. showInputDialog and callGetUpdateProfileAPI work as a pair. The dialog's
 * positive button sends a profile update built from stored preferences plus the entered email. On
 * success that email is stored, the dialog closes, and the intent that was held back is started.
 */
package com.peltalia.mycity.view.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.log.AppLogger;

import com.peltalia.customviews.PeltaliaEmailDialog;
import com.peltalia.customviews.callbacks.DialogCallback;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.service.helper.NotificationsHelper;
import com.peltalia.mycity.service.model.request.profile.UpdateProfileUserRequest;
import com.peltalia.mycity.service.model.response.profile.UpdateProfileUserResponse;
import com.peltalia.mycity.service.profile.GetUpdateProfileDetailsController;
import com.peltalia.mycity.signup.view.ui.LoginActivity;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.callback.IDialogCallbacks;
import com.peltalia.mycity.view.dialogs.MessageDialog;
import com.peltalia.mycity.view.ui.helper.SMSHelper;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;
import com.peltalia.mycity.view.ui.tour.WelcomeTourActivity;
import com.peltalia.mycity.viewmodel.UpdateProfileUserCallback;

import java.util.List;

public class BaseAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

    }



    /**
     * Created on first use and reused; each getNotificationHelperData call overwrites its data
     * with the given context and intent.
     */
    private NotificationsHelper mNotificationHelper;

    @Override
    public void navigateToLogin(Context context, String intentValue) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TOP clears activities above an existing LoginActivity. finish() also
        // closes the current screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loginintentkey", intentValue);
        startActivity(intent);
        finish();
    }

    public void callCalculateAddressSendSMS(String phoneNo) {
        SMSHelper.calculateAddressAndSendSMS(BaseAppActivity.this, getAppPreferences().getUDuserID(getApplicationContext()), phoneNo);

    }

    /**
     * Returns -1, 0 or 1. Dot-separated parts are compared as strings until one differs; that part
     * is then compared as an integer. Example: "1.2.10" vs "1.2.9" differ at index 2, and 10 > 9
     * gives 1. A differing part that is not numeric throws NumberFormatException.
     */
    public int compareVersions(String version1, String version2) {
        String[] levels1 = version1.split("\\.");
        String[] levels2 = version2.split("\\.");

        int i = 0;
        while (i < levels1.length && i < levels2.length && levels1[i].equals(levels2[i]))
            i++;

        if (i < levels1.length && i < levels2.length) {
            int diff = Integer.valueOf(levels1[i]).compareTo(Integer.valueOf(levels2[i]));
            return diff < 0 ? -1 : diff == 0 ? 0 : 1;
        }

        // One version is a prefix of the other, so the one with more parts wins. Example: "1.2" vs
        // "1.2.0" gives -1.
        return levels1.length < levels2.length ? -1 : levels1.length == levels2.length ? 0 : 1;
    }


    public void navigateToTourScreen(Context context) {
        Intent intent = new Intent(context, WelcomeTourActivity.class);
        startActivity(intent);
    }

    /**
     * Joins the stored contacts with commas, so ["111", "222"] becomes "111,222". Returns null
     * when there are no contacts.
     */
    public String getSMStoEmergencyContacts() {
        String message = null;
        List<String> emergencyContacts = getAppPreferences().getUDEmergencyContacts(getApplicationContext());
        if (emergencyContacts != null && emergencyContacts.size() > 0) {
            for (int i = 0; i < emergencyContacts.size(); i++) {
                if (message != null && message.length() > 0) {
                    message = message.concat("," + emergencyContacts.get(i));
                } else {
                    message = emergencyContacts.get(i);
                }
            }
        }
        return message;
    }


    /**
     * Sends one SMS per stored contact, each through callCalculateAddressSendSMS with the current
     * user id.
     */
    public void sendSMStoEmergencyContacts() {
        List<String> emergencyContacts = getAppPreferences().getUDEmergencyContacts(getApplicationContext());
        if (emergencyContacts != null && emergencyContacts.size() > 0) {
            for (int i = 0; i < emergencyContacts.size(); i++) {
                callCalculateAddressSendSMS(emergencyContacts.get(i));
            }
        }
    }

    public NotificationsHelper getNotificationHelperData(Context context, Intent intent) {
        if (mNotificationHelper == null) {
            mNotificationHelper = new NotificationsHelper();
        }
        mNotificationHelper.setData(context, intent);
        return mNotificationHelper;
    }

    /**
     * The bundle keys are what MessageDialog is given to build its text and buttons. Any exception
     * while building or showing it is logged and swallowed.
     */
    public void showCustomPopUp(String title, String message, int requestCode, String positiveBut, String negativeBut, IDialogCallbacks iDialogCallbacks) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putInt("requestId", requestCode);
            bundle.putString("positiveBut", positiveBut);
            bundle.putString("negativeBut", negativeBut);
            MessageDialog dialog = MessageDialog.newInstance(bundle);
            dialog.setIDialogListener(iDialogCallbacks);
            dialog.updateDialog(BaseAppActivity.this);
        } catch (Exception e) {
            com.peltalia.mycity.utils.Logger.logException(e);
        }
    }


    @Override
    public void navigateToDashboard(Context context) {
        Intent intent = new Intent(context, DynamicSectionHomeAppActivity.class);
        // CLEAR_TOP brings an existing dashboard forward and drops the screens above it; finish()
        // also removes the current screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(intent);
        finish();
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Integer.MAX_VALUE asks for every running service. The match is on the fully
            // qualified class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showInputDialog(Intent intent) {
        try {
            getPeltaliaAlertInputDialog().setUp(this, new DialogCallback() {
                @Override
                public void onNegativeButtonClick() {
                    getPeltaliaAlertInputDialog().dismiss();
                }

                @Override
                public void onPositivebuttonClick() {
                    // The positive button does not close the dialog itself; it is dismissed only
                    // when the update succeeds.
                    callGetUpdateProfileAPI(BaseAppActivity.this, getPeltaliaAlertInputDialog().getEmail(), getPeltaliaAlertInputDialog(), intent);
                }
            });
            getPeltaliaAlertInputDialog().setTitleText("Alert");
            getPeltaliaAlertInputDialog().setContentText("Update your email id to raise Grievance");
            getPeltaliaAlertInputDialog().setNegativeText(getString(R.string.cancel).toUpperCase());
            getPeltaliaAlertInputDialog().setPositiveText(getString(R.string.update));
            getPeltaliaAlertInputDialog().show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    private void callGetUpdateProfileAPI(Context context, String email, PeltaliaEmailDialog peltaliaAlertDialog, Intent intent) {
        try {
            // The progress dialog is shown before the request. It is dismissed in both callbacks
            // and in the catch block.
            ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));
            UpdateProfileUserRequest updateProfileUserRequest = new UpdateProfileUserRequest();
            // Every field except email is copied from stored preferences, and the tenant id is a
            // fixed string, so only the email changes on the server.
            updateProfileUserRequest.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
            updateProfileUserRequest.setGetProfileUserDetailsRespprofilePic(getAppPreferences().getUDProfilePic(getApplicationContext()));
            updateProfileUserRequest.setGetProfileUserDetailsRespusername(getAppPreferences().getUDuserName(getApplicationContext()));
            updateProfileUserRequest.setRoleId(getAppPreferences().getUDRole(getApplicationContext()));
            updateProfileUserRequest.setGetProfileUserDetailsRespaddress(getAppPreferences().getUDAddress(getApplicationContext()));
            updateProfileUserRequest.setGetProfileUserDetailsRespfirstname(getAppPreferences().getUDFirstName(getApplicationContext()));
            updateProfileUserRequest.setGetProfileUserDetailsResplastname(getAppPreferences().getUDLastName(getApplicationContext()));
            updateProfileUserRequest.setEmail(email);
            updateProfileUserRequest.setMobile(getAppPreferences().getUDMobileNumber(getApplicationContext()));
            updateProfileUserRequest.setGetProfileUserDetailsResptenantId("itanagar.com");

            GetUpdateProfileDetailsController getUpdateProfileDetailsController = new GetUpdateProfileDetailsController(BaseAppActivity.this);
            UpdateProfileUserCallback updateProfileUserCallback = new UpdateProfileUserCallback() {
                @Override
                public void onSuccess(UpdateProfileUserResponse response) {
                    ProgressDialogUtils.dismissDialog();
                    // The email is written through two separate preference setters.
                    getAppPreferences().setEmaile(getApplicationContext(), email);
                    getAppPreferences().setUDEmail(getApplicationContext(), email);
                    AppLogger.logInfo("Profile Res", response.toString());
                    peltaliaAlertDialog.dismiss();
                    // The held-back intent starts only after a successful update, with no
                    // transition animation.
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onFailure(String error) {
                    ProgressDialogUtils.dismissDialog();
                    // On failure the email dialog stays open, so the user can correct the address
                    // and try again.
                    Utilities.showToast(context, error);
                    AppLogger.logInfo("Profile Res", error);
                }
            };
            getUpdateProfileDetailsController.getUpdateProfileUserData(updateProfileUserCallback, updateProfileUserRequest);
        } catch (Exception e) {
            ProgressDialogUtils.dismissDialog();
            AppLogger.logException(e);
        }
    }
}
