/*
 * Splash screen that waits three seconds, then routes to the dashboard if a login was saved
 * earlier, or to the login screen otherwise. The "type" extra picks the background and is
 * forwarded to either screen. The delayed step is cancelled if the activity is destroyed first.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.router.CFogSplashRouter;

public class cFogSplashActivity extends BaseCFogActivity {
    /**
     * Delay before routing, in milliseconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private RelativeLayout mSplashLayout;
    private CFogSplashRouter cFogSplashRouter;
    /**
     * Created during activity construction, so it posts to the main thread's looper.
     */
    private final Handler mSplashHandler = new Handler();
    private Runnable mNavigateRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_fog_splash);
        mSplashLayout = findViewById(R.id.splash_layout);
        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("MONITOR_MY_FARM")){
            mSplashLayout.setBackgroundResource(R.mipmap.dashboard_bg);
        }else {
            mSplashLayout.setBackgroundResource(R.mipmap.cfog_splash);
        }

        cFogSplashRouter = new CFogSplashRouter();
        navigateToNextScreen();
    }

    private void navigateToNextScreen() {
        mNavigateRunnable = new Runnable() {
            @Override
            public void run() {
                // The login flag is read when the delay ends, not when the splash starts.
                if (getAppPreferences().iscFogUserAlreadyLoggedIn(getApplicationContext())) {
                    cFogSplashRouter.navigateToCFogDashboard(cFogSplashActivity.this, getIntent().getStringExtra("type"));
                } else {
                    cFogSplashRouter.navigateToCFogLogin(cFogSplashActivity.this, getIntent().getStringExtra("type"));
                }
            }
        };
        mSplashHandler.postDelayed(mNavigateRunnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops navigation when the splash is closed before the
        // three seconds pass.
        mSplashHandler.removeCallbacks(mNavigateRunnable);
        super.onDestroy();
    }
}
