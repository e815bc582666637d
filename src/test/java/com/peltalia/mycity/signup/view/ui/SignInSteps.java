package com.peltalia.mycity.signup.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltalia.customviews.PeltaliaKeyPadView;
import com.peltalia.mycity.signup.R;
import com.peltalia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.peltalia.mycity.AppHarness.findView;
import static com.peltalia.mycity.AppHarness.nextStarted;
import static com.peltalia.mycity.AppHarness.settle;
import static com.peltalia.mycity.AppHarness.waitFor;

/**
 * What the account tests do as a user: type a phone number on the login or sign-up screen, read
 * the OTP that the stub server "sent" by SMS, key it in on the OTP screen.
 */
public final class SignInSteps {

    private SignInSteps() {
    }

    /** Waits until the app asks for that screen (other intents it starts meanwhile are passed over). */
    public static Intent waitForScreen(Class<?> screen) {
        Intent[] found = new Intent[1];
        List<String> others = new ArrayList<>();
        try {
            waitFor(screen.getSimpleName(), () -> {
                for (Intent i; (i = nextStarted()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = i;
                        return true;
                    }
                    others.add(String.valueOf(i));
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; started instead: " + others);
        }
        return found[0];
    }

    /** The OTP the server last sent to the number, as the user reads it in the SMS. */
    public static String smsOtp(StubServer server, String mobile) {
        return server.store().get("otps", mobile).get("otp").getAsString();
    }

    /** Types the number on the login screen and taps Login; returns the screen it opened. */
    public static Intent requestOtp(LoginActivity login, String tenDigits) {
        ((TextView) login.findViewById(R.id.editTextPhone)).setText(tenDigits);
        login.findViewById(R.id.buttonLogin).performClick();
        return waitForScreen(VerifyOTPActivity.class);
    }

    /** Opens the login screen as a screen's login prompt does, with the origin tag. */
    public static LoginActivity openLogin(String loginKey) {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class).putExtra("loginintentkey", loginKey)).setup().get();
    }

    /** From the login screen to the OTP typed in: the number, the SMS, the keypad. */
    public static void signInOnScreens(StubServer server, String tenDigits) {
        signInOnScreens(server, openLogin("from_home"), tenDigits);
    }

    /** The same from a login screen that a prompt opened. */
    public static void signInOnScreens(StubServer server, LoginActivity login, String tenDigits) {
        keyIn(openOtpScreen(server, requestOtp(login, tenDigits)), smsOtp(server, "+91" + tenDigits));
    }

    /** Opens the OTP screen the way the previous screen asked for it, once its consents are in. */
    public static VerifyOTPActivity openOtpScreen(StubServer server, Intent intent) {
        int before = server.requests().size();
        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, intent).setup().get();
        waitFor("the consents", () -> server.requests().stream().skip(before)
                .anyMatch(r -> r.startsWith("GET /ds/1.0.0/public/consents")));
        settle(100);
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
        return findView(view, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }
}
