/*
 * Tests the announcements list and its details screen: opening it from the home drawer, row order
 * and the category line, and opening a row's details. It also covers loading the next page when
 * scrolled to the end, and keeping every row when a pull-to-refresh overlaps that load. The last
 * test opens the details of a row whose time has a different format. Each screen is launched from
 * the intent the previous one started, and seedBulk adds enough rows to need a second page.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnnouncementsActivityTest extends AppHarness {

    @Test
    public void theDrawerOpensTheAnnouncementsAndARowOpensItsDetails() {
        signIn();
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        home.findViewById(R.id.announcementsPartLLID).performClick();
        // nextScreen returns the intent the tap started, which the test launches itself.
        Intent intent = nextScreen();
        assertEquals(AnnouncementsActivity.class.getName(), intent.getComponent().getClassName());

        AnnouncementsActivity screen = launch(AnnouncementsActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        // The seeded data holds four announcements, so the list is ready once four rows are bound.
        waitFor("the announcements", () -> list.getAdapter().getItemCount() == 4);
        List<String> shown = texts(screen);
        // Index 0 is the screen title, and the first row's title and its category line follow it.
        assertEquals(shown.toString(), "Announcements", shown.get(0));
        assertEquals("Cleanliness drive this Saturday", shown.get(1));
        assertEquals("Category - Sanitation, Community", shown.get(2));
        // The cleanliness drive must come before the health camp in list order.
        assertTrue(shown.indexOf("Cleanliness drive this Saturday") < shown.indexOf("Free health camp"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = nextScreen();
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Cleanliness drive this Saturday", details.getStringExtra("title"));

        AnnouncementDetailsActivity detail = launch(AnnouncementDetailsActivity.class, details);
        List<String> detailTexts = texts(detail);
        assertTrue(detailTexts.toString(), detailTexts.contains("Cleanliness drive this Saturday"));
        // Only the start of the message is matched, so the detail text may continue past it.
        assertTrue(detailTexts.stream().anyMatch(t -> t.startsWith("Join the city-wide cleanliness drive on Saturday from 7 AM.")));
        assertTrue(detailTexts.stream().anyMatch(t -> t.contains("Sanitation, Community")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        signIn();
        seedBulk();
        AnnouncementsActivity screen = launch(AnnouncementsActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        // With 4 seeded plus 20 bulk rows stored, the first page holds 20 and four remain for the
        // next page.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);

        // Scrolling to index 19, the last loaded row, is what asks for the next page.
        list.scrollToPosition(19);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 24);
        // Exactly two announcement requests, one per page, show the scroll did not reload the
        // first page.
        assertEquals(2, server.requests().stream().filter(r -> r.equals("POST /citizen/1.0.0/notifications/itanagar.com/getannouncements")).count());
    }

    @Test
    public void pullingToRefreshWhileTheNextPageLoadsKeepsEveryRow() throws Exception {
        signIn();
        seedBulk();
        AnnouncementsActivity screen = launch(AnnouncementsActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);

        refreshWhileTheNextPageLoads(list, screen.findViewById(R.id.swipe_refresh));

        // After the overlap both pages must be in the list: 20 plus 4 rows.
        waitFor("both pages", () -> list.getAdapter().getItemCount() == 24);
        // Waits again and rechecks, so a late response that duplicated or dropped rows would still
        // be caught.
        settle(500);
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowWhoseDateDoesNotParseStillOpensItsOwnDetails() {
        signIn();
        // This record has no id, and its times lack the milliseconds the bulk rows carry.
        JsonObject a = new JsonObject();
        a.addProperty("tenantId", "itanagar.com");
        a.addProperty("title", "Water supply cut on Monday");
        a.addProperty("message", "Supply to Ganga Market will be off from 9 AM to 1 PM.");
        a.addProperty("created", "2024-03-05T05:00:00Z");
        a.addProperty("lastUpdated", "2024-03-05T05:00:00Z");
        server.store().insert("announcements", a);
        AnnouncementsActivity screen = launch(AnnouncementsActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        // Four seeded announcements plus this one make five rows.
        waitFor("the announcements", () -> list.getAdapter().getItemCount() == 5);

        // The new record is expected in row 0, and its details must carry its own title, not
        // another row's.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = nextScreen();
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Water supply cut on Monday", details.getStringExtra("title"));
    }

    /** Twenty more announcements, so that with the seeded ones the list runs past its first page of 20. */
    private void seedBulk() {
        // Ids bulk-1 to bulk-20 keep the twenty inserts distinct.
        for (int i = 1; i <= 20; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "bulk-" + i);
            a.addProperty("tenantId", "itanagar.com");
            a.addProperty("title", "Tender notice " + i);
            a.addProperty("message", "Sealed tenders are invited for road repair package " + i + ".");
            // The day comes from i, zero-padded, so the twenty created times differ and sort in
            // the same order as i.
            String time = String.format("2024-04-%02dT10:00:00.000Z", i);
            a.addProperty("created", time);
            a.addProperty("lastUpdated", time);
            server.store().insert("announcements", a);
        }
    }
}
