package com.peltalia.mycity.signup.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltalia.customviews.PeltaliaKeyPadView;
import com.peltalia.mycity.signup.R;
import com.peltalia.stubserver.StubServer;

import org.robolectric.Robolectric;

import static com.peltalia.mycity.AppHarness.waitFor;
import static com.peltalia.mycity.AppHarness.waitForStarted;

/**
 * What the account tests do as a user: type a phone number on the login or sign-up screen, read
 * the OTP that the stub server "sent" by SMS, key it in on the OTP screen.
 */
public final class SignInSteps {

    private SignInSteps() {
    }

    /** The OTP the server last sent to the number, as the user reads it in the SMS. */
    public static String smsOtp(StubServer server, String mobile) {
        return server.store().get("otps", mobile).get("otp").getAsString();
    }

    /** Types the number on the login screen and taps Login; returns the screen it opened. */
    public static Intent requestOtp(LoginActivity login, String tenDigits) {
        ((TextView) login.findViewById(R.id.editTextPhone)).setText(tenDigits);
        login.findViewById(R.id.buttonLogin).performClick();
        return waitForStarted();
    }

    /** Opens the OTP screen the way the previous screen asked for it, once its consents are in. */
    public static VerifyOTPActivity openOtpScreen(StubServer server, Intent intent) {
        int before = server.requests().size();
        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, intent).setup().get();
        waitFor("the consents", () -> server.requests().stream().skip(before)
                .anyMatch(r -> r.startsWith("GET /ds/1.0.0/public/consents")));
        com.peltalia.mycity.AppHarness.settle(100);
        return otp;
    }

    /** Keys the digits in on the OTP screen's keypad and taps its submit key. */
    public static void keyIn(Activity otpScreen, String digits) {
        PeltaliaKeyPadView keypad = otpScreen.findViewById(R.id.otp_keypad);
        for (char c : digits.toCharArray()) {
            key(keypad, String.valueOf(c)).performClick();
        }
        keypad.findViewById(com.peltalia.customviews.ViewIds.img_btn_submit).performClick();
    }

    private static View key(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
