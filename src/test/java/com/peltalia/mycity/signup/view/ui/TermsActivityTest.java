/*
 * Before each test, citizen-2 signs in through the screens and is sent to the terms screen instead
 * of home. The test launches it from that intent and waits for the consent list. The list is then
 * measured and laid out at 1080x1920 so its rows exist as child views that can be ticked. The
 * tests cover accepting every policy, an accept that fails at the server, and declining through
 * the confirm dialog.
 */
package com.peltalia.mycity.signup.view.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.signInOnScreens;
import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tage (citizen-2) accepted the first terms; version 2 has been published since. */
public class TermsActivityTest extends AppHarness {

    private TermsActivity terms;

    @Before
    public void tageSignsInAndIsShownTheNewTerms() {
        signInOnScreens(server, "9812345678");
        Intent toTerms = waitForScreen(TermsActivity.class);
        // fromlogin and userid show that the login flow opened the terms screen for citizen-2.
        assertTrue(toTerms.getBooleanExtra("fromlogin", false));
        assertEquals("citizen-2", toTerms.getStringExtra("userid"));
        terms = launch(TermsActivity.class, toTerms);
        RecyclerView list = terms.findViewById(R.id.consent_view);
        // The adapter is set only once the consents have arrived.
        waitFor("the consents", () -> list.getAdapter() != null);
        // Without measure and layout the list has no row views, so getChildCount() would stay 0
        // and no box could be ticked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void acceptingEveryPolicyRecordsTheNewVersionAndGoesHome() {
        assertTrue(texts(terms).containsAll(java.util.Arrays.asList("Terms of use", "Privacy policy", "Location sharing")));
        View accept = terms.findViewById(R.id.accept_button);
        RecyclerView list = terms.findViewById(R.id.consent_view);
        // Checked before each tick, so accept must stay disabled until the last box is ticked, and
        // be enabled only after that.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(accept.isEnabled());
            ((CheckBox) list.getChildAt(i).findViewById(R.id.terms_cond_check_box)).setChecked(true);
        }
        assertTrue(accept.isEnabled());
        // Only requests made after this point are searched for the update.
        int before = server.requests().size();
        accept.performClick();

        waitForScreen(DynamicSectionHomeAppActivity.class);
        assertTrue(server.requests().subList(before, server.requests().size())
                .contains("PUT /citizen/1.0.0/users/itanagar.com/updatedetails"));
        assertEquals("consent-2", server.store().get("users", "citizen-2").get("consentId").getAsString());
        // The accepted consent id is also saved locally under this preference key.
        assertEquals("consent-2", new AppPreferences().getString(app(),
                "com.peltalia.mycity.utils.itanagar.com.credetentials.consentid"));
        assertTrue(new AppPreferences().isUserAlreadyLoggedIn(app()));
    }

    @Test
    public void aFailedConsentUpdateKeepsTheTermsOpenAndTheUserSignedOut() {
        RecyclerView list = terms.findViewById(R.id.consent_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.terms_cond_check_box)).setChecked(true);
        }
        // The reachable address is restored in finally, so the server is back even if the wait
        // throws.
        String reachable = System.getProperty("mycity.server");
        System.setProperty("mycity.server", "http://127.0.0.1:9");
        try {
            terms.findViewById(R.id.accept_button).performClick();
            waitFor("the failure", () -> terms.getString(R.string.some_thing_went_wrong).equals(lastToast()));
        } finally {
            System.setProperty("mycity.server", reachable);
        }
        // Gives a late screen start or finish time to happen before the checks below.
        settle(200);

        assertNull(nextStarted());
        // A failed update keeps the terms screen open and the user not signed in.
        assertFalse(terms.isFinishing());
        assertFalse(new AppPreferences().isUserAlreadyLoggedIn(app()));
    }

    @Test
    public void decliningSignsTheUserOutAndWithdrawsTheConsent() {
        terms.findViewById(R.id.decline_button).performClick();
        // Decline first asks for confirmation, and positive_btn confirms it.
        assertTrue(dialogTexts().contains(terms.getString(R.string.decline_consent_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        waitForScreen(LoginActivity.class);
        assertEquals(terms.getString(R.string.decline_consent_message_success), lastToast());
        JsonObject tage = server.store().get("users", "citizen-2");
        // consentId is removed and the withdrawn version is kept as declinedConsentId.
        assertNull(tage.get("consentId"));
        assertEquals("consent-2", tage.get("declinedConsentId").getAsString());
        assertFalse(new AppPreferences().isUserAlreadyLoggedIn(app()));
        // The saved token reads "none" after the sign-out.
        assertEquals("none", new AppPreferences().getToken(app()));
    }
}
