/*
 * Drives the cFog sign-in end to end on Robolectric. loginFromSplash signs in to the app, opens
 * the smart-farming section, taps its farm-monitoring tile, lets the splash run out its delay and
 * launches the login screen it starts. submit fills and submits that screen. The tests then check
 * three outcomes against the stub server and the app's preferences: a good login stores the
 * session and opens the dashboard, a wrong password gets the server's refusal toast, and a phone
 * number given as user name is stopped by the screen before any request.
 */
package com.peltalia.mycity.cfog;

import android.content.Intent;
import android.widget.EditText;

import com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity;
import com.peltalia.mycity.cfog.view.ui.cFogLoginActivity;
import com.peltalia.mycity.cfog.view.ui.cFogSplashActivity;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CFogLoginTest extends CfogHarness {

    private cFogLoginActivity loginFromSplash() throws Exception {
        signIn();
        // Taken before the section is launched, so loadSubModules gets the count from before the
        // section's own request.
        int before = moduleRequests();
        DynamicRecyclerviewActivity farming = launch(DynamicRecyclerviewActivity.class, fromHome("mod-smart-farming"));
        waitForRows(farming, 1);
        loadSubModules(before);
        Intent splash = tapTile(farming, "Monitor My Farm");
        // The tile must lead to the splash first, not straight to the login.
        assertEquals(cFogSplashActivity.class.getName(), splash.getComponent().getClassName());
        launch(cFogSplashActivity.class, splash);
        // Moves the clock 3000 ms so the splash's delayed start of the login fires; nextStarted
        // then returns that start.
        advance(3000);
        Intent login = nextStarted();
        assertEquals(cFogLoginActivity.class.getName(), login.getComponent().getClassName());
        // The "type" extra has to survive from the tile through the splash, because the dashboard
        // check later expects the same value.
        assertEquals("MONITOR_MY_FARM", login.getStringExtra("type"));
        return launch(cFogLoginActivity.class, login);
    }

    /**
     * Only fills both fields and clicks submit. Validation and any request are left to the screen,
     * so callers wait for the outcome themselves.
     */
    private static void submit(cFogLoginActivity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.editTextPhone)).setText(user);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
        screen.findViewById(R.id.buttonSubmit).performClick();
    }

    @Test
    public void theFarmTileLeadsThroughTheSplashToTheLoginWhichStoresTheSessionAndOpensTheDashboard() throws Exception {
        cFogLoginActivity screen = loginFromSplash();
        submit(screen, "asha@mail.example", "pond@123");

        // The dashboard starts only after the login request is answered, so this waits rather than
        // reading the next start at once.
        Intent dashboard = waitForStarted();
        assertEquals(cFogDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("MONITOR_MY_FARM", dashboard.getStringExtra("type"));
        AppPreferences prefs = new AppPreferences();
        assertTrue(prefs.iscFogUserAlreadyLoggedIn(app()));
        // Only the prefix is fixed, so the token the server issued is checked by its form.
        assertTrue(prefs.getcFogToken(app()).startsWith("cfog-"));
        assertEquals("Asha Devi", prefs.getcFogName(app()));
        // One cFog device record, plus one app-level device with appId CITIZEN-CFOG, shows the
        // login registered the device in both stores.
        assertEquals(1, server.store().all("cfog-devices").size());
        assertTrue(server.store().all("devices").stream().anyMatch(d -> "CITIZEN-CFOG".equals(d.get("appId").getAsString())));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() throws Exception {
        cFogLoginActivity screen = loginFromSplash();
        submit(screen, "asha@mail.example", "pond@124");
        // The refusal shows only as a toast, so the test polls the last toast text.
        waitFor("the refusal", () -> "Invalid email or password".equals(lastToast()));
        assertNull(nextStarted());
        assertFalse(new AppPreferences().iscFogUserAlreadyLoggedIn(app()));
    }

    @Test
    public void aUserNameThatIsNoEmailIsNotSent() throws Exception {
        cFogLoginActivity screen = loginFromSplash();
        submit(screen, "9876543210", "pond@123");
        // The error is set on the user field itself, which means the check ran on the screen
        // before anything was sent.
        assertEquals(screen.getString(R.string.valid_username), ((EditText) screen.findViewById(R.id.editTextPhone)).getError().toString());
        // Gives any request that slipped through 300 ms to reach the server before asserting that
        // none did.
        settle(300);
        assertFalse(server.requests().contains("POST /api/v1/users/login"));
    }
}
