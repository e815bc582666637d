package com.peltalia.mycity.view.utils;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.SplashScreenAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's update check: the store's page, then the server's update data set. */
public class PlayStoreUpdateTest extends AppHarness {

    /** A later start of a store install, with the store at that version and the server's update set. */
    private SplashScreenAppActivity startWith(String storeVersion, String serverVersion, String mandatory) {
        server.store().get("store-apps", "com.peltalia.mycity").addProperty("version", storeVersion);
        JsonObject appVersion = server.store().all("app-updates").get(0).getAsJsonObject("AppVersion");
        appVersion.addProperty("AndroidVersion", serverVersion);
        appVersion.addProperty("AndroidMandatory", mandatory);
        appVersion.addProperty("forceupdatedesc", "Version " + serverVersion + " fixes the SOS button.");
        // Setting the installer package makes the check treat the app as a store install.
        shadowOf(app().getPackageManager()).setInstallSourceInfo("com.myitanagar", "com.android.vending", "com.android.vending");
        // Clearing the first-launch flag makes this a later start of the app.
        new AppPreferences().setIsFirstTimeLaunch(app(), false);
        return launch(SplashScreenAppActivity.class);
    }

    @Test
    public void aNewerMandatoryVersionOnlyLeadsToTheStore() {
        SplashScreenAppActivity splash = startWith("2.3.0", "2.3.0", "true");

        // The dialog shows the description that startWith put in forceupdatedesc.
        waitFor("the update dialog", () -> dialogTexts().contains("Version 2.3.0 fixes the SOS button."));
        assertFalse("no cancel when mandatory", dialogTexts().contains(app().getString(R.string.cancel)));
        // During the check, the splash also saves the complaint info text in preferences.
        assertTrue(new AppPreferences().getString(app(), "gurugramComplaintInfo").contains("1800-180-1817"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        // Yes opens the market URI for the package and finishes the splash.
        assertEquals("market://details?id=com.myitanagar", nextStarted().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOptionalUpdateMayBeDeclinedAndAStaleOneIsNotOffered() {
        startWith("2.3.0", "2.3.0", "false");
        waitFor("the update dialog", () -> dialogTexts().contains(app().getString(R.string.cancel)));
        ShadowDialog.getLatestDialog().findViewById(R.id.no_btn).performClick();
        // Declining lets the splash move on to the home screen after its 3000 ms delay.
        advance(3000);
        assertEquals(DynamicSectionHomeAppActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The store has a newer build, but the server's update set names the installed version.
        SplashScreenAppActivity splash = startWith("2.3.1", "2.2.9.3", "true");
        waitFor("the splash", () -> texts(splash).contains(app().getString(R.string.app_name)));
        // The update data was fetched from the connector's get-data endpoint, so the missing
        // dialog comes from the version comparison and not from a failed request.
        assertTrue(server.requests().contains("POST /citizen/1.0.0/connector/smartcity.example/get-data"));
        advance(3000);
        Intent home = nextStarted();
        assertEquals(DynamicSectionHomeAppActivity.class.getName(), home.getComponent().getClassName());
    }
}
