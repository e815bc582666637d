/*
 * Covers the sign-up form and its OTP step against the stub server. The full path taps the profile
 * image, answers the camera request with a PNG written to its output path, and submits the form.
 * It then keys in the OTP the server stored and lands home signed in, with the photo uploaded and
 * consent-2 recorded. Other tests check each form error in turn, a number that is already
 * registered, and resending the OTP.
 */
package com.peltalia.mycity.signup.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.keyIn;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.openOtpScreen;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.smsOtp;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupActivityTest extends AppHarness {

    /**
     * Sets all three fields on every call, so each validation case differs from a valid form in
     * one field only.
     */
    private static void fill(Activity signup, String name, String phone, String email) {
        ((TextView) signup.findViewById(R.id.editTextName)).setText(name);
        ((TextView) signup.findViewById(R.id.editTextPhone)).setText(phone);
        ((TextView) signup.findViewById(R.id.editTextEmail)).setText(email);
    }

    @Test
    public void newCitizenSignsUpWithAPhotoAndTheOtpAndIsSignedIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("loginintentkey", "from_home"));
        login.findViewById(R.id.tvSignUp).performClick();
        // The Sign Up link on the login screen asks for SignupActivity, which is launched from
        // that intent.
        SignupActivity signup = launch(SignupActivity.class, waitForScreen(SignupActivity.class));

        // External storage is reported as mounted before the photo tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signup.findViewById(R.id.profile_image).performClick();
        Intent camera = waitForStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs. The test writes a 64x64 PNG to the path the screen passed as
        // EXTRA_OUTPUT, then returns RESULT_OK with no data.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(signup).receiveResult(camera, Activity.RESULT_OK, null);

        fill(signup, "Yame Dolo", "9845012345", "yame.dolo@mail.example");
        signup.findViewById(R.id.buttonSignUp).performClick();
        Intent toOtp = waitForScreen(VerifyOTPActivity.class);
        // fromsignup marks this OTP screen as part of sign-up, not login.
        assertTrue(toOtp.hasExtra("fromsignup"));
        VerifyOTPActivity otpScreen = openOtpScreen(server, toOtp);
        // The sign-up OTP shows up on the server only after the OTP screen is open, so the test
        // waits for it before typing.
        waitFor("the sign-up OTP", () -> server.store().get("otps", "+919845012345") != null);
        settle(100);

        keyIn(otpScreen, smsOtp(server, "+919845012345"));
        waitForScreen(DynamicSectionHomeAppActivity.class);

        JsonObject user = AccountState.userByMobile(server, "+919845012345");
        assertEquals("Yame Dolo", user.get("firstname").getAsString());
        assertEquals("yame.dolo@mail.example", user.get("email").getAsString());
        // profilePic points under the file service's image route, so the photo was uploaded.
        assertTrue(user.get("profilePic").getAsString().contains("/afs/1.0.0/files/image/"));
        // The new user is bound to consent-2, the same consent the terms test records after
        // accepting.
        assertEquals("consent-2", user.get("consentId").getAsString());
        AppPreferences prefs = new AppPreferences();
        assertEquals(user.get("userId").getAsString(), prefs.getUDuserID(app()));
        assertTrue(prefs.isUserAlreadyLoggedIn(app()));
    }

    @Test
    public void eachMistakeInTheFormShowsItsMessageAndNothingIsSent() {
        SignupActivity signup = launch(SignupActivity.class);
        // A one-letter name is refused first. The following cases check phone, empty email and
        // malformed email, in that order.
        fill(signup, "Y", "9845012345", "yame.dolo@mail.example");
        signup.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(signup.getString(R.string.enter_valid_name), lastToast());

        fill(signup, "Yame Dolo", "98450", "yame.dolo@mail.example");
        signup.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(signup.getString(R.string.enter_phone_valid_number), lastToast());

        fill(signup, "Yame Dolo", "9845012345", "");
        signup.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(signup.getString(R.string.enter_email_id), lastToast());

        fill(signup, "Yame Dolo", "9845012345", "yame.dolo");
        signup.findViewById(R.id.buttonSignUp).performClick();
        assertEquals(signup.getString(R.string.enter_valid_email), lastToast());
        // settle(200) lets any stray request surface before the test checks that none was made.
        settle(200);
        assertNull(nextStarted());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aNumberThatIsAlreadyRegisteredIsToldSo() {
        SignupActivity signup = launch(SignupActivity.class);
        // 9876543210 already belongs to the account that signs in as citizen-1 in the login test.
        fill(signup, "Asha Devi", "9876543210", "asha.new@mail.example");
        signup.findViewById(R.id.buttonSignUp).performClick();
        // The OTP screen still opens. The server's refusal arrives there, and the screen then
        // finishes.
        VerifyOTPActivity otpScreen = launch(VerifyOTPActivity.class, waitForScreen(VerifyOTPActivity.class));

        waitFor("the refusal", () -> lastToast() != null && lastToast().contains("already"));
        assertEquals("User already exists with this mobile number", lastToast());
        assertTrue(otpScreen.isFinishing());
        // No OTP was stored for the number.
        assertNull(server.store().get("otps", "+919876543210"));
    }

    @Test
    public void resendDuringSignUpSendsANewOtp() {
        SignupActivity signup = launch(SignupActivity.class);
        fill(signup, "Yame Dolo", "9845012345", "yame.dolo@mail.example");
        signup.findViewById(R.id.buttonSignUp).performClick();
        VerifyOTPActivity otpScreen = openOtpScreen(server, waitForScreen(VerifyOTPActivity.class));
        waitFor("the sign-up OTP", () -> server.store().get("otps", "+919845012345") != null);
        String first = smsOtp(server, "+919845012345");

        // Moves the clock 30 s forward before tapping resend.
        advance(30000);
        otpScreen.findViewById(R.id.resend_button).performClick();
        // The test waits until the stored OTP differs from the first one.
        waitFor("the new OTP", () -> !smsOtp(server, "+919845012345").equals(first));
        settle(100);
        assertEquals("OTP sent to +919845012345", lastToast());
        // Resend goes to the sign-up resend-otp route for tenant.example.
        assertTrue(server.requests().contains("POST /ds/1.0.0/public/signup/tenant.example/resend-otp"));
    }
}
