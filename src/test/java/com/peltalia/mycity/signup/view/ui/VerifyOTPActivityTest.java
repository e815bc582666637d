/*
 * Drives the OTP screen end to end: each test starts from the login screen opened as if from home,
 * requests a code for one number and lands on the OTP screen. Tests then read the code the test
 * server recorded for that number's SMS and type it in. Success is judged by the home screen
 * opening and by the user id saved in preferences. Failure is judged by the toast shown and by
 * which requests reached the server.
 */
package com.peltalia.mycity.signup.view.ui;

import android.content.Intent;
import android.widget.TextView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Before;
import org.junit.Test;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.keyIn;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.openOtpScreen;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.requestOtp;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.smsOtp;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VerifyOTPActivityTest extends AppHarness {

    private VerifyOTPActivity otpScreen;

    /**
     * Runs before every test, so otpScreen always belongs to the first number with a code already
     * sent; the extra marks the login as started from home.
     */
    @Before
    public void otpSentToAsha() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("loginintentkey", "from_home"));
        otpScreen = openOtpScreen(server, requestOtp(login, "9876543210"));
    }

    @Test
    public void resendAfterTheCountdownSendsANewOtpThatSignsIn() {
        // Keeps the first code so the wait below can tell when the resent SMS has replaced it.
        String first = smsOtp(server, "+919876543210");
        TextView resend = otpScreen.findViewById(R.id.resend_button);
        assertTrue(resend.getText().toString().startsWith("Resend OTP in "));
        // Moves time on by 30000 ms, past the countdown, so the button text switches from the
        // countdown to the resend label.
        advance(30000);
        assertEquals(otpScreen.getString(R.string.resend_otp), resend.getText().toString());

        resend.performClick();
        waitFor("the new OTP", () -> !smsOtp(server, "+919876543210").equals(first));
        settle(100);
        assertEquals("OTP sent to +919876543210", lastToast());
        // Straight after a resend the button is disabled again, so a second resend has to wait.
        assertFalse(resend.isEnabled());

        keyIn(otpScreen, smsOtp(server, "+919876543210"));
        waitForScreen(DynamicSectionHomeAppActivity.class);
        assertEquals("citizen-1", new AppPreferences().getUDuserID(app()));
    }

    @Test
    public void anotherNumberGoesBackToLoginWithTheNumberAndSignsInThatUser() {
        otpScreen.findViewById(R.id.sign_sign_up_another).performClick();
        // waitForScreen returns the intent that started the login screen; launching it carries the
        // first number back into the phone field.
        Intent toLogin = waitForScreen(LoginActivity.class);
        LoginActivity login = launch(LoginActivity.class, toLogin);
        TextView phone = login.findViewById(R.id.editTextPhone);
        assertEquals("9876543210", phone.getText().toString());

        VerifyOTPActivity second = openOtpScreen(server, requestOtp(login, "9733221100"));
        assertTrue(texts(second).contains("+91 9733221100"));
        keyIn(second, smsOtp(server, "+919733221100"));
        waitForScreen(DynamicSectionHomeAppActivity.class);

        AppPreferences prefs = new AppPreferences();
        assertEquals("citizen-3", prefs.getUDuserID(app()));
        assertEquals("Nabam", prefs.getUDFirstName(app()));
    }

    @Test
    public void aWrongOtpIsRefusedAndTheRightOneStillWorks() {
        String otp = smsOtp(server, "+919876543210");
        // Picks a code that cannot equal the real one: if the SMS code is 1111 the wrong one
        // becomes 2222, otherwise it is 1111.
        String wrong = otp.equals("1111") ? "2222" : "1111";
        keyIn(otpScreen, wrong);
        waitFor("the refusal", () -> "Incorrect OTP!! Please enter valid OTP.".equals(lastToast()));
        // A refused code must never reach the token endpoint, so no sign-in request is made for
        // it.
        assertFalse(server.requests().contains("POST /ds/1.0.0/public/token"));

        ((TextView) otpScreen.findViewById(R.id.otpPinView)).setText("");
        // The pin view was cleared just before, so the right code replaces the wrong one rather
        // than being appended to it.
        keyIn(otpScreen, otp);
        waitForScreen(DynamicSectionHomeAppActivity.class);
        assertTrue(new AppPreferences().isUserAlreadyLoggedIn(app()));
    }

    @Test
    public void aShortOtpIsNotSent() {
        // Counts requests before typing, so any request sent for the two-digit code would show as
        // growth.
        int before = server.requests().size();
        keyIn(otpScreen, "12");
        assertEquals(otpScreen.getString(R.string.enter_valid_otp), lastToast());
        // Waits briefly so a late request would have arrived before the counts are compared.
        settle(200);
        assertEquals(before, server.requests().size());
    }
}
