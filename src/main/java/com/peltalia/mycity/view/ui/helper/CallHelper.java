/*
 * Static helpers for the emergency call screen: they place a direct call, map a phone state from
 * an intent onto status text, and drive a once-a-second duration label. callPolice starts the call
 * and can attach a CallStateListener. getDurationRunnable stores a listener in a static field that
 * the shared runnable reads, and bindData stores the text view the runnable writes.
 * getDurationRunnable must therefore receive a listener before the runnable first runs.
 */
package com.peltalia.mycity.view.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.view.phone.CallStateListener;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

public class CallHelper {

    /**
     * Only static helpers for call should be placed
     */
    private CallHelper() {

    }

    private static final String TAG = CallHelper.class.getSimpleName();
    /**
     * Set by bindData and written by durationRunnable; the runnable skips the update while it is
     * null.
     */
    private static TextView mqtvCallDesc;
    private static CallStateListener callStateListener;

    public static void bindData(Context context, Intent intent, TextView mqtvCallStatus, TextView qtvCallDesc) {
        mqtvCallDesc = qtvCallDesc;
        if (intent != null) {
            // A missing extra yields -1, which matches no case and leaves the views unchanged.
            int phoneState = intent.getIntExtra("phone_state", -1);
            switch (phoneState) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // setTextSize takes scaled pixels here, so the connected state uses a smaller
                    // label than the ringing state.
                    mqtvCallStatus.setTextSize(28);
                    mqtvCallStatus.setText(context.getString(R.string.call_connected));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mqtvCallStatus.setTextSize(35);
                    mqtvCallStatus.setText(context.getString(R.string.calling));
                    break;
                case 3:
                    // Call ended: close the calling screen
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void callPolice(Activity activity, String phoneNumber) {
        if (activity != null) {
            // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so the call starts
            // only once that permission is granted.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));

                // Pins the intent to the system telephony package, whose name differs before
                // Lollipop and from Lollipop on.
                intent.setPackage((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                        "com.android.server.telecom" : "com.android.phone");

                activity.startActivity(intent);
                // Follows the call (CallStateListener) when the phone state may be read.
                if (activity instanceof BaseAppActivity && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).listen(
                            new CallStateListener((BaseAppActivity) activity), PhoneStateListener.LISTEN_CALL_STATE);
                }
            } else if (activity instanceof DynamicSectionHomeAppActivity) {
                ((DynamicSectionHomeAppActivity) activity).checkCallPhonePermission();
            } else {
                Logger.error(TAG, "Context should be HomeAppActivity while calling to Police for asking permissions");
            }
        } else {
            Logger.error(TAG, "Context should not be null while calling to Police");
        }

    }

    /**
     * Reposts itself on the listener's handler every second until the call is marked stopped, then
     * runs one last time. The label shows whole seconds since callStartedTime, so 75000 ms prints
     * as 01:15.
     */
    private static Runnable durationRunnable = new Runnable() {
        @Override
        public void run() {
            if (!callStateListener.isCallStopped) {
                callStateListener.mHandler.postDelayed(this, 1000L);
            }
            String duration = DateUtils.formatElapsedTime((System.currentTimeMillis() - callStateListener.callStartedTime) / 1000);
            Logger.debug(TAG, "Call duration is" + duration);
            if (mqtvCallDesc != null) {
                mqtvCallDesc.setText(duration);
            }
        }
    };

    /**
     * A null argument keeps the previously stored listener. The same runnable instance is always
     * returned, so a handler can remove it by that reference.
     */
    public static Runnable getDurationRunnable(CallStateListener stateListener) {
        if (stateListener != null) {
            callStateListener = stateListener;
        }
        return durationRunnable;
    }
}
