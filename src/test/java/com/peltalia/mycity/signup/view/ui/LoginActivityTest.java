/*
 * Covers sign-in by phone number and OTP against the stub server. One test runs the whole path:
 * home menu, login screen, OTP screen, and back to a signed-in home. The other two cover refusals
 * that must stop before any screen is opened. The successful path checks what sign-in leaves
 * behind: a saved token the server issued to citizen-1, the profile fields, a device registration
 * and the Firebase token.
 */
package com.peltalia.mycity.signup.view.ui;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.keyIn;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.openOtpScreen;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.requestOtp;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.smsOtp;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppHarness {

    @Test
    public void guestSignsInFromTheHomeMenuWithTheOtpAndReturnsHomeSignedIn() {
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class);
        // For a guest, the menu offers Sign in. Tapping that row asks for LoginActivity, and the
        // test then launches it from the recorded intent.
        home.findViewById(com.peltalia.mycity.R.id.menu_button).performClick();
        assertTrue(texts(home).contains("Sign in"));
        home.findViewById(com.peltalia.mycity.R.id.signInOutPartLLID).performClick();
        Intent toLogin = waitForScreen(LoginActivity.class);
        // from_home tags where the login screen was opened from.
        assertEquals("from_home", toLogin.getStringExtra("loginintentkey"));

        // Ten digits are typed. The server keys the OTP by the number with +91 in front, which is
        // also what the OTP screen shows.
        Intent toOtp = requestOtp(launch(LoginActivity.class, toLogin), "9876543210");
        VerifyOTPActivity otpScreen = openOtpScreen(server, toOtp);
        assertTrue(texts(otpScreen).contains("+91 9876543210"));

        keyIn(otpScreen, smsOtp(server, "+919876543210"));
        waitForScreen(DynamicSectionHomeAppActivity.class);

        AppPreferences prefs = new AppPreferences();
        String token = prefs.getToken(app());
        // The locally saved token must match one of the server's stored tokens, and that token
        // must belong to citizen-1.
        assertTrue(server.store().all("tokens").stream().anyMatch(t ->
                t.get("accessToken").getAsString().equals(token) && t.get("userId").getAsString().equals("citizen-1")));
        assertTrue(prefs.isUserAlreadyLoggedIn(app()));
        assertEquals("Asha", prefs.getUDFirstName(app()));
        assertEquals("Devi", prefs.getUDLastName(app()));
        assertEquals("791111", prefs.getUDHomePincode(app()));
        // The first device registered on the server carries this test device's id, the user and
        // the CITIZEN app id.
        JsonObject device = server.store().all("devices").get(0);
        assertEquals(DEVICE_ID, device.get("deviceId").getAsString());
        assertEquals("citizen-1", device.get("userId").getAsString());
        assertEquals("CITIZEN", device.get("appId").getAsString());
        String firebaseToken = server.store().all("firebase-tokens").get(0).get("token").getAsString();
        assertEquals(firebaseToken, prefs.getFirebaseToken(app()));
    }

    @Test
    public void anEmptyOrShortNumberIsRefusedOnTheScreen() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("loginintentkey", "from_home"));
        // Tapping Login with the field empty shows the enter-number message.
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(login.getString(R.string.enter_phone_number), lastToast());

        ((TextView) login.findViewById(R.id.editTextPhone)).setText("98765");
        // Five digits is too short and brings a different message.
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(login.getString(R.string.enter_phone_valid_number), lastToast());
        // settle(200) gives a background request time to show up before the test checks that none
        // was made and no screen was asked for.
        settle(200);
        assertTrue(server.requests().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void anUnregisteredNumberIsAskedToSignUp() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("loginintentkey", "from_home"));
        ((TextView) login.findViewById(R.id.editTextPhone)).setText("9000000001");
        login.findViewById(R.id.buttonLogin).performClick();

        // The refusal comes from the server, so the test waits for the toast.
        waitFor("the answer", () -> lastToast() != null);
        assertEquals("Your phone number has not been registered, please Sign Up to proceed.", lastToast());
        assertNull(nextStarted());
        // No OTP is stored for the number, so none was sent.
        assertNull(server.store().get("otps", "+919000000001"));
    }
}
