/*
 * Keeps a full-screen message overlay tied to the screen state while the service is running.
 * onStartCommand registers a receiver once; switching the screen on inflates the overlay and adds
 * it through WindowManager. The overlay is removed when the user unlocks, the screen turns off, or
 * its close button is pressed. mView and mWindowManager are the shared state that lets showDialog,
 * hideDialog and onDestroy agree on whether an overlay is attached.
 */
package com.peltalia.mycity.view.ui.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

/**
 * OverlayService displays an overlay on top of the screen, whether the application is running or not
 */
public class OverlayService extends Service {

    private static final String TAG = OverlayService.class.getSimpleName();

    View mView;
    WindowManager mWindowManager;
    Animation mAnimation;
    /**
     * Guards against registering the receiver twice when the service is started more than once.
     */
    private boolean mReceiverRegistered;

    private BroadcastReceiver overlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            Logger.info(TAG, "[onReceive]" + action);

            // Screen on shows the overlay; unlock or screen off removes it.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {

                showDialog("Esto es una prueba y se levanto desde");

            } else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(Intent.ACTION_SCREEN_OFF)) {
                hideDialog();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes any attached overlay and drops the receiver before the service goes away.
        unregisterOverlayReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start request; the flag in registerOverlayReceiver makes the repeats
        // no-ops.
        registerOverlayReceiver();

        return super.onStartCommand(intent, flags, startId);
    }

    private void hideDialog() {

        // Clearing mView after removal makes repeated calls harmless and lets showDialog call this
        // unconditionally.
        if (mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

    private void registerOverlayReceiver() {

        if (mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = true;

        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(overlayReceiver, filter);
    }

    private void showDialog(String message) {

        // Detaches any overlay already showing, so at most one view is attached to the window
        // manager at a time.
        hideDialog();

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        mView = View.inflate(getApplicationContext(), R.layout.fragment_overlay, null);

        mView.setTag(TAG);

        // A third of the screen height, used as both the top and bottom margin, so the dialog has
        // the middle third: 1920 px gives 640 and 640.
        int margin = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 3;

        // shows the notification on the middle
        RelativeLayout relativeLayout = mView.findViewById(R.id.dialog);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;

        mView.setLayoutParams(layoutParams);

        ImageButton imageButton = mView.findViewById(R.id.close);
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) imageButton.getLayoutParams();
        // Keeps the close button 58 px above the dialog's top margin, e.g. 582 when the margin is
        // 640.
        parameters.topMargin = (margin - 58);
        imageButton.setLayoutParams(parameters);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the overlay from the window manager.
                hideDialog();
            }
        });

        TextView title = mView.findViewById(R.id.Title);
        title.setText(message);

        // implementando la capa de la notificaicon.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.RGBA_8888);

        mView.setVisibility(View.VISIBLE);

        // animacion de la notificacion on top of your screen
        mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in);
        mView.startAnimation(mAnimation);

        // Attaching the view is what makes the overlay visible; hideDialog undoes this with
        // removeView.
        mWindowManager.addView(mView, params);
    }

    private void unregisterOverlayReceiver() {

        hideDialog();
        unregisterReceiver(overlayReceiver);
    }
}
