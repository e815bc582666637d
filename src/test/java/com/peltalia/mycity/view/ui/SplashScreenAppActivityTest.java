/*
 * Checks app start-up: the application class and the launcher entry, the refusal of an install
 * with no store recorded as its source, and the splash routing. The first launch goes straight to
 * the welcome tour, while a later launch waits out the splash, opens home and clears the
 * first-launch flag.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;
import com.peltalia.mycity.view.ui.tour.WelcomeTourActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenAppActivityTest extends AppHarness {

    /** Test code only: records the store as the app's installer, as on a store install. */
    private static void installedFromStore() {
        // Sets the same store package as the initiating, originating and installing source for the
        // app's package.
        shadowOf(app().getPackageManager()).setInstallSourceInfo("com.myitanagar", "com.android.vending", "com.android.vending");
    }

    @Test
    public void appStartsOnTheLauncherAndRefusesAnUnverifiedInstall() {
        assertTrue(app() instanceof BaseApplication);
        assertSame(app(), BaseApplication.getInstance());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        // The first launcher activity resolved must be the splash screen.
        assertEquals(SplashScreenAppActivity.class.getName(), launchers.get(0).activityInfo.name);

        launch(SplashScreenAppActivity.class, main);
        // The settle lets the source check run and show its dialog.
        settle(200);

        assertTrue(dialogTexts().toString(), dialogTexts().contains(
                "You cannot use this App as you have not installed the app from verified sources."));
        // Even after the clock moves 5000 ms nothing is started, so the refusal blocks navigation
        // rather than only delaying it.
        advance(5000);
        assertNull(nextStarted());
    }

    @Test
    public void firstLaunchOpensTheTourThenLaterLaunchesOpenHome() {
        installedFromStore();
        launch(SplashScreenAppActivity.class);
        // On the first launch the tour starts at once, with no splash delay.
        assertEquals(WelcomeTourActivity.class.getName(), nextStarted().getComponent().getClassName());

        SplashScreenAppActivity splash = launch(SplashScreenAppActivity.class);
        // A later launch starts nothing at once; the store's version check and the splash delay
        // come before home.
        assertNull(nextStarted());
        // The store's version check (the stub server's page names the installed version) comes first.
        waitFor("the splash", () -> texts(splash).contains(app().getString(com.peltalia.mycity.R.string.app_name)));
        // Moves the clock 3000 ms so the splash delay ends and home is started.
        advance(3000);
        assertEquals(DynamicSectionHomeAppActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first-launch flag is false once home has been reached.
        assertTrue(!new AppPreferences().getIsFirstTimeLaunch(app()));
    }
}
