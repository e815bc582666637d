/*
 * Exercises the dynamic list's row adapter against the test server's content store. It covers
 * deleting a row through its confirm dialog, deleting an item that is already gone, an event with
 * no end time, and a web link shown once the schema orders it among the first fields. Content and
 * schemas are edited in the store before the screen loads, so each change is already in the data
 * the list fetches.
 */
package com.peltalia.mycity.view.adapter;

import android.view.View;

import com.google.gson.JsonObject;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DynamicRecyclerviewAapterTest extends CmsHarness {

    /** Taps the delete action of the list's first row and confirms the dialog. */
    private static void deleteFirstRow(DynamicRecyclerviewActivity list) {
        // Both delete tests sign in first, and the row's delete action is expected to be visible.
        View delete = row(list, 0).findViewById(R.id.delete_record);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Delete Record"));
        // The dialog's send button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
    }

    @Test
    public void deletingARowRemovesTheItemFromTheServerAndTheList() {
        signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-civic-issues"));
        assertTrue(waitForRows(list, 2).get(0).contains("Deep pothole near Ganga Market bus stop"));

        deleteFirstRow(list);

        waitFor("the list without the item", () -> list(list).getAdapter().getItemCount() == 1);
        // Both the request log and the store confirm the delete, and the second item has moved up
        // to row 0.
        assertTrue(server.requests().contains("DELETE /cms/1.0.0/cms-contents/tenant.example/civic-issue-1"));
        assertNull(server.store().get("cms-contents", "civic-issue-1"));
        assertTrue(waitForRows(list, 1).get(0).contains("Street light out on NH-415 service road"));
    }

    @Test
    public void anItemAlreadyGoneIsReportedAndLeavesTheList() {
        signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-civic-issues"));
        waitForRows(list, 2);
        // Removes the item on the server after the list has loaded, so the screen still shows it
        // when the delete is confirmed.
        server.store().delete("cms-contents", "civic-issue-1");

        deleteFirstRow(list);

        waitFor("the answer", () -> "Record not found!".equals(lastToast()));
        // Even when the server reports the record missing, the list reloads without it.
        waitFor("the reloaded list", () -> list(list).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anEventWithoutAnEndTimeShowsOnlyItsStartTime() {
        // Removes the end date from the stored event before launch, so that event has a start but
        // no end.
        server.store().get("cms-contents", "city-events-07").getAsJsonObject("data").remove("endDate");
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("mod-city-events"));
        // Index 3 is the fourth of five rows, taken to be the edited event; the checks below
        // confirm it by title.
        List<String> dree = waitForRows(list, 5).get(3);

        assertTrue(dree.toString(), dree.contains("Dree Festival"));
        assertTrue(dree.toString(), dree.stream().anyMatch(t -> t.startsWith("Time: ")));
        // A time line containing " to " would be a start-to-end range, and none may appear.
        assertTrue(dree.toString(), dree.stream().noneMatch(t -> t.startsWith("Time: ") && t.contains(" to ")));
    }

    @Test
    public void aWebLinkAmongTheFirstFieldsIsShownInTheRow() {
        JsonObject schema = server.store().get("schemas", "schema-tourist-places").getAsJsonObject("format").getAsJsonObject("schema");
        // Swaps the orders so Website ranks third and Location sixth, bringing the link among the
        // fields a row shows.
        schema.getAsJsonObject("Location").addProperty("order", 6);
        schema.getAsJsonObject("Website").addProperty("order", 3);
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        List<String> museum = waitForRows(list, 20).stream()
                .filter(row -> row.contains("Jawaharlal Nehru State Museum")).findFirst().get();

        assertTrue(museum.toString(), museum.stream().anyMatch(t -> t.trim().equals("Website")));
    }
}
