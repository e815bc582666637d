/*
 * Tests the toolbar's emergency list against the server's SOS numbers. screenWithTheSosButton
 * grants the call permission, signs in and opens the home so it fetches the SOS configuration. It
 * then drains the home's own started screens and opens the announcements screen. One test picks a
 * number, sees the confirmation, and expects the call to start after six seconds and a toast a
 * second later. The other empties the configuration and expects a toast and no call.
 */
package com.peltalia.mycity.commonresources.adapter;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.AnnouncementsActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SOS list of the toolbar's emergency button (BaseActivity.showSelectSOS). */
public class SOSListAdapterTest extends AppHarness {

    /** Opens the home (which stores the server's SOS numbers), then another screen with the button. */
    private AnnouncementsActivity screenWithTheSosButton() {
        // Granted first so that picking a number can start an ACTION_CALL.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        signIn();
        launch(DynamicSectionHomeAppActivity.class, new Intent());
        // Done when the home has asked for the configuration and either none exists or the police
        // number is no longer "none".
        waitFor("the SOS numbers", () -> server.requests().contains("GET /citizen/1.0.0/sos-configs/city.example")
                && (server.store().all("sos-configs").isEmpty() || !new AppPreferences().getPolicePhnNum(app()).equals("none")));
        settle(200);
        // Empties the queue of started screens so nextScreen below sees only what the SOS button
        // starts.
        while (nextScreen() != null) {
            // the home's own starts are not under test here
        }
        return launch(AnnouncementsActivity.class, new Intent());
    }

    @Test
    public void theEmergencyButtonListsTheServersNumbersAndCallsThePickedOne() {
        AnnouncementsActivity screen = screenWithTheSosButton();

        screen.findViewById(R.id.call_police).performClick();
        settle(100);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.sos_list);
        // Five entries. After the title, dialogTexts gives each entry's name then its number,
        // newest first.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("the newest first", List.of("Whom do you want to call?", "PandemicHelpline", "104", "WomenHelpline", "1091",
                "Ambulance", "108"), dialogTexts().subList(0, 7));

        // Position 2 is the third entry, the Ambulance with 108.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Are you in an emergency?"));
        // The confirmation alone starts nothing; the call waits on the clock.
        assertNull(nextScreen());

        // After 6000 ms with no answer to the confirmation, the call to the picked number starts.
        advance(6000);
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:108", call.getDataString());
        // One more second brings the placed-call toast.
        advance(1000);
        assertEquals("Your call to Ambulance was placed.", lastToast());
    }

    @Test
    public void withoutNumbersTheButtonSaysTheyAreNotConfigured() {
        // Cleared before the home opens, so the home has no numbers to store.
        server.store().all("sos-configs").clear();
        AnnouncementsActivity screen = screenWithTheSosButton();

        screen.findViewById(R.id.call_police).performClick();
        assertEquals("SOS numbers are not configured yet.", lastToast());
        assertNull(nextScreen());
    }
}
