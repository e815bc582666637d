/*
 * Checks what happens when an authenticated call meets an expired token. Setup signs in, keeps the
 * current token, stores an OTP record and saves the same code as the password, then expires the
 * user's tokens on the server. In one test the profile lookup fails, a token request is made with
 * the saved password, and the lookup is retried with the new token. In the other, the stored OTP
 * is changed so no token comes back and the session ends.
 */
package com.peltalia.mycity.tokenauthenticator.service.helper;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.profile.ProfileAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TokenAuthenticatorTest extends AppHarness {

    private final AppPreferences prefs = new AppPreferences();
    /**
     * Token held before expiry, compared afterwards to prove a different one was saved.
     */
    private String oldToken;

    /** Asha signed in with the OTP of her last SMS, which the OTP screen stored as her password. */
    @Before
    public void ashaSignedInWithHerOtp() {
        signIn();
        oldToken = prefs.getToken(app());
        JsonObject sms = new JsonObject();
        sms.addProperty("id", "+919876543210");
        sms.addProperty("mobile", "+919876543210");
        sms.addProperty("otp", "4821");
        // The OTP record and the saved password carry the same code, which is what lets the token
        // request succeed in the first test.
        server.store().insert("otps", sms);
        prefs.setUDUserPassword(app(), "4821");
        server.expireTokens("citizen-1");
    }

    /**
     * Keeps only profile lookups and token requests, in the order the server received them, so the
     * sequence can be compared as one string.
     */
    private List<String> accountCalls() {
        return server.requests().stream().filter(r -> r.contains("/getdetails") || r.contains("/public/token"))
                .collect(Collectors.toList());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() {
        ProfileAppActivity profile = launch(ProfileAppActivity.class);
        // Three calls are expected: the failing lookup, one token request, and the retried lookup.
        waitFor("the retried call", () -> accountCalls().size() == 3);
        settle(200);

        assertEquals("[GET /citizen/1.0.0/users/tenant.example/getdetails, POST /ds/1.0.0/public/token, "
                + "GET /citizen/1.0.0/users/tenant.example/getdetails]", accountCalls().toString());
        String token = prefs.getToken(app());
        assertNotEquals(oldToken, token);
        assertTrue(server.store().all("tokens").stream().anyMatch(t -> t.get("accessToken").getAsString().equals(token)));
        assertTrue(texts(profile).contains("asha@mail.example"));
        assertTrue(prefs.isUserAlreadyLoggedIn(app()));
    }

    @Test
    public void whenNoTokenComesBackTheSessionEndsAndHomeOpens() {
        // Changing the stored OTP means the saved password no longer matches, so the token request
        // returns no token.
        server.store().update("otps", "+919876543210", parseOtp("7390"));
        launch(ProfileAppActivity.class);

        waitForScreen(DynamicSectionHomeAppActivity.class);
        assertEquals("Your session expired!!", lastToast());
        assertFalse(prefs.isUserAlreadyLoggedIn(app()));
        assertEquals("none", prefs.getToken(app()));
        // Only the failed lookup and the token request happen; the lookup is not retried.
        assertEquals(2, accountCalls().size());
    }

    private static JsonObject parseOtp(String otp) {
        JsonObject changes = new JsonObject();
        changes.addProperty("otp", otp);
        return changes;
    }
}
