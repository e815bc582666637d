/*
 * Covers the shared sign-out and sign-in prompts as a screen offers them, here through the
 * settings screen. The first test seeds a device record for the signed-in user and logs out
 * through the overflow menu's confirmation dialog. It then checks that the home reopens with a
 * logged-out flag, the device is unregistered and removed, the session token is dropped on the
 * server and locally, and the chosen language survives. The second test cancels the same dialog
 * and expects no request at all. The third follows the login prompt to the login screen and back
 * to the feature named by its key.
 */
package com.peltalia.mycity.commonresources.activities;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.signup.view.ui.LoginActivity;
import com.peltalia.mycity.signup.view.ui.SignInSteps;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.NotificationsAppActivity;
import com.peltalia.mycity.view.ui.OverflowMenu;
import com.peltalia.mycity.view.ui.SettingsActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.signInOnScreens;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseActivityTest extends AppHarness {

    /**
     * JUnit makes a new test instance for each test, so this is fresh every time; all its reads
     * and writes go through app().
     */
    private final AppPreferences prefs = new AppPreferences();

    @Test
    public void logoutFromTheMenuUnregistersTheDeviceEndsTheSessionAndClearsTheUser() {
        signIn();
        // Kept so the test can check afterwards that the server no longer holds this access token.
        String token = prefs.getToken(app());
        // Set before logout as a preference that logout must leave untouched.
        prefs.setSelectedLanguage(app(), "English");
        JsonObject device = new JsonObject();
        // Uses the harness's DEVICE_ID so the logout's unregister matches this record; the store
        // is checked empty afterwards.
        device.addProperty("deviceId", DEVICE_ID);
        device.addProperty("userId", "citizen-1");
        device.addProperty("appId", "CITIZEN");
        server.store().insert("devices", device);

        SettingsActivity settings = launch(SettingsActivity.class);
        assertTrue(OverflowMenu.open(settings).contains("Logout"));
        OverflowMenu.choose("Logout");
        assertTrue(dialogTexts().contains("Do you want to log out?"));
        // positive_btn confirms the logout; the cancel test presses negative_btn on the same
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        Intent home = waitForScreen(DynamicSectionHomeAppActivity.class);
        // The home's extras go into the failure message to show what arrived.
        assertTrue(home + " " + home.getExtras(), home.getBooleanExtra("user_logged_out", false));
        assertEquals("You have been logged out.", lastToast());
        assertTrue(server.requests().contains("POST /notification/1.0.0/devices/itanagar.com/unregister"));
        assertTrue(server.store().all("devices").isEmpty());
        assertFalse(server.store().all("tokens").stream().anyMatch(t -> t.get("accessToken").getAsString().equals(token)));
        assertFalse(prefs.isUserAlreadyLoggedIn(app()));
        // After logout the stored user id reads "none".
        assertEquals("none", prefs.getUDuserID(app()));
        assertEquals("English", prefs.getSelectedLanguage(app()));
    }

    @Test
    public void cancellingTheLogoutKeepsTheUserSignedIn() {
        signIn();
        SettingsActivity settings = launch(SettingsActivity.class);
        OverflowMenu.open(settings);
        OverflowMenu.choose("Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        // Gives any request the cancelled dialog might still send 200 ms to arrive.
        settle(200);

        // No request of any kind means cancelling neither unregistered the device nor ended the
        // session.
        assertTrue(server.requests().isEmpty());
        assertTrue(prefs.isUserAlreadyLoggedIn(app()));
    }

    @Test
    public void aFeaturesLoginPromptLeadsBackToThatFeatureAfterSignIn() {
        SettingsActivity screen = launch(SettingsActivity.class);
        // The key given here reaches the login screen as loginintentkey and decides where sign-in
        // leads back to.
        screen.showLoginDialog("from_notification");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please sign in to use this feature."));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        Intent toLogin = waitForScreen(LoginActivity.class);
        assertEquals("from_notification", toLogin.getStringExtra("loginintentkey"));
        // signInOnScreens walks the login screens with this phone number against the stub server.
        signInOnScreens(server, launch(LoginActivity.class, toLogin), "9876543210");

        Intent back = waitForScreen(NotificationsAppActivity.class);
        // isFromLogin marks the return as coming from the login.
        assertTrue(back.getBooleanExtra("isFromLogin", false));
        assertTrue(prefs.isUserAlreadyLoggedIn(app()));
    }
}
