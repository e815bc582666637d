/*
 * Watches phone call state for a call started from the SOS flow. On the first off-hook it records
 * the start time. One second later it brings the SOS screen back to the front and starts a
 * duration runnable on mHandler. When the state returns to idle after off-hook, it marks the call
 * stopped, removes that runnable and finishes the activity. prevState holds the last state seen,
 * so idle counts as a hang-up only when it follows off-hook.
 */
package com.peltalia.mycity.view.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.helper.CallHelper;

public class CallStateListener extends PhoneStateListener {
    /**
     * Starts at 0, the value of CALL_STATE_IDLE, so no hang-up is detected until an off-hook has
     * been seen.
     */
    private int prevState;
    /**
     * Set false when the call goes off-hook and true on the idle that follows it.
     */
    public boolean isCallStopped;
    /**
     * Wall-clock milliseconds at the first off-hook; stays 0 until then.
     */
    public long callStartedTime = 0;
    /**
     * Handler() binds to the looper of the thread that builds the listener. The duration runnable
     * is posted and removed through this one handler.
     */
    public Handler mHandler = new Handler();
    /**
     * Nothing in this class resets it, so each listener instance handles off-hook only once, even
     * if the state is reported again.
     */
    private boolean isOffHookCalled;
    private Activity activity;
    private static final String SOS_ACTION = "com.peltalia.citizen.SOS";

    public CallStateListener(final BaseAppActivity activity_) {
        this.activity = activity_;
    }


    // Brings the SOS screen back to the front shortly after the call starts and begins tracking its duration.
    private void hideCallingScreen() {
        // The one-second delay lets the system call screen appear before the SOS screen is
        // reordered over it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final Intent intent = new Intent(SOS_ACTION);
                    intent.putExtra("phone_state", TelephonyManager.CALL_STATE_OFFHOOK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                    // Duration tracking starts only after the SOS screen has been started. If an
                    // exception is thrown first, it is logged and tracking never starts.
                    mHandler.post(CallHelper.getDurationRunnable(CallStateListener.this));
                } catch (Exception e) {
                    Logger.error("CallStateListener", e.getMessage());
                }

            }
        }, 1000);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // An idle that follows ringing, or arrives at start-up, only updates prevState.
                // Only idle after off-hook ends the screen.
                if (prevState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    prevState = state;
                    Utilities.showToast(activity,"Call Disconnected");

                    isCallStopped = true;

                    mHandler.removeCallbacks(CallHelper.getDurationRunnable(CallStateListener.this));

                    // Finishing here closes the screen that launched the call once the call has
                    // ended.
                    activity.finish();
                }
                else {
                    if (prevState == TelephonyManager.CALL_STATE_RINGING) {

                        prevState = state;
                    }
                }
                prevState = state;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Repeated OFFHOOK reports are ignored, so the start time and the delayed reorder
                // happen once.
                if (!isOffHookCalled) {
                    isOffHookCalled = true;

                    prevState = state;
                    Utilities.showToast(activity,"Currently in a call");

                    isCallStopped = false;
                    callStartedTime = System.currentTimeMillis();
                    hideCallingScreen();

                }

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                prevState = state;

                break;
        }
    }
}
