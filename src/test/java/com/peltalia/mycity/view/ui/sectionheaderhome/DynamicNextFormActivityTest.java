/*
 * Robolectric tests for the page-by-page form opened from the create button of a dependent list,
 * whose rows belong to the parent record trade-licence-1. createFromPartnerList signs in, opens
 * that list, waits for its rows and its dependent form, clicks create and returns the intent it
 * started. Saving page 1 keeps it open and enables Next. Next finishes page 1 and starts the next
 * page. Saving the last page finishes it with RESULT_OK, and every saved page carries the parent
 * id.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicNextFormActivityTest extends FormHarness {

    /** The partner list of the licence trade-licence-1, its dependent forms loaded, and the form its create button opens. */
    private Intent createFromPartnerList(DynamicDependantRecyclerviewActivity[] list) {
        signIn();
        DynamicDependantRecyclerviewActivity children = launch(DynamicDependantRecyclerviewActivity.class,
                fromHome("form-trade-partners").putExtra("parentContentId", "trade-licence-1"));
        // Create is clicked only after both seeded child rows and exactly one dependent form have
        // loaded; the KYC page reached later is that dependent form.
        waitForRows(children, 2);
        waitFor("the dependent forms", () -> children.dashbpoardsectionwithoutcategory.size() == 1);
        children.findViewById(R.id.create_content).performClick();
        // The list is passed back through the one-element array because the return value is
        // already taken by the intent.
        list[0] = children;
        return nextStarted();
    }

    @Test
    public void theCreateButtonOfAChildListRunsTheFormOverItsSectionsAndTheListShowsTheNewChild() {
        DynamicDependantRecyclerviewActivity[] list = new DynamicDependantRecyclerviewActivity[1];
        Intent first = createFromPartnerList(list);
        DynamicNextFormActivity page1 = open(DynamicNextFormActivity.class, first);
        TextView next = page1.findViewById(R.id.next_button);
        assertEquals("TRADE PARTNER", ((TextView) page1.findViewById(R.id.title)).getText().toString());
        assertTrue(next.isShown());
        // Next is visible from the start but stays disabled until this page has been saved.
        assertFalse(next.isEnabled());

        fill(page1, "Partner name", "Gyati Tama");
        fill(page1, "Share (%)", "25");
        tap(page1, "Submit");
        confirm("Submit Record");
        // Saving page 1 keeps it open and asks the user to click Next, which is now enabled.
        waitFor("the first page saved", () -> "Please click Next to proceed".equals(lastToast()));
        assertTrue(next.isEnabled());
        next.performClick();
        Intent second = waitForStarted();
        // Starting page 2 finishes page 1.
        assertTrue(page1.isFinishing());

        DynamicNextFormActivity page2 = open(DynamicNextFormActivity.class, second);
        assertEquals("PARTNER KYC", ((TextView) page2.findViewById(R.id.title)).getText().toString());
        // The last page has no next button, so its Submit finishes it.
        assertFalse(page2.findViewById(R.id.next_button).isShown());
        tap(page2, "Select ID Type");
        pick(page2, "PAN");
        fill(page2, "ID number", "ABCDE1234F");
        tap(page2, "Submit");
        confirm("Submit Record");
        waitFor("the last page saved", page2::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page2).getResultCode());
        JsonObject partner = contents("Partner Name", "Gyati Tama").get(0);
        JsonObject kyc = contents("ID Number", "ABCDE1234F").get(0);
        // Both records carry the parent id, so page 2 gets it passed on from page 1.
        assertEquals("trade-licence-1", partner.get("parentContentId").getAsString());
        assertEquals("form-partner-kyc", kyc.get("moduleId").getAsString());
        assertEquals("PAN", kyc.getAsJsonObject("data").get("ID Type").getAsString());
        assertEquals("trade-licence-1", kyc.get("parentContentId").getAsString());
        // the last page's result is forwarded to the list's request 1 (the one that opened page 1)
        list[0].onActivityResult(1, shadowOf(page2).getResultCode(), shadowOf(page2).getResultIntent());
        // With the result delivered, the list reloads to 3 rows and shows the new partner first.
        assertTrue(waitForRows(list[0], 3).get(0).contains("Gyati Tama"));
    }

    @Test
    public void anEmptyRequiredFieldIsNamedAndNothingIsSent() {
        // The array is thrown away because this test only needs the form.
        DynamicNextFormActivity page = open(DynamicNextFormActivity.class, createFromPartnerList(new DynamicDependantRecyclerviewActivity[1]));
        fill(page, "Share (%)", "25");

        tap(page, "Submit");

        // The empty required field is named by its schema name, Partner Name.
        assertEquals("Please enter Partner Name", lastToast());
        assertFalse(server.requests().toString().contains("POST"));
    }

    @Test
    public void aRefusedSaveSaysSoAndKeepsThePage() {
        DynamicNextFormActivity page = open(DynamicNextFormActivity.class, createFromPartnerList(new DynamicDependantRecyclerviewActivity[1]));
        fill(page, "Partner name", "Gyati Tama");
        fill(page, "Share (%)", "25");
        // The server tokens of citizen-1 are expired, so the confirmed save is refused.
        server.expireTokens("citizen-1");

        tap(page, "Submit");
        confirm("Submit Record");
        waitFor("the answer", () -> "Unable to submit".equals(lastToast()));

        // The page stays open after the refusal and no partner record is stored.
        assertFalse(page.isFinishing());
        assertTrue(contents("Partner Name", "Gyati Tama").isEmpty());
    }
}
