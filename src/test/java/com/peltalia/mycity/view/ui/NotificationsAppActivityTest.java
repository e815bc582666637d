/*
 * Checks the notifications screen against the stub server's "notifications": opening from the home
 * bell, newest-first order, paging in 20s, pull-to-refresh during paging, the empty text, and a
 * row whose date does not parse. seedBulk adds 24 rows so that, together with the 4 seeded ones,
 * the total of 28 runs past one page. Tests count the notifications GETs on the server to tell how
 * many pages were fetched.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

public class NotificationsAppActivityTest extends AppHarness {

    @Test
    public void theBellOnTheHomeListsTheUsersNotificationsNewestFirst() {
        signIn();
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        home.findViewById(R.id.notification_button).performClick();
        // The bell is checked by the intent it started, and the screen is then launched from that
        // same intent.
        Intent intent = nextScreen();
        assertEquals(NotificationsAppActivity.class.getName(), intent.getComponent().getClassName());

        NotificationsAppActivity screen = launch(NotificationsAppActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.notifs_rv);
        // Waits for any row, then asserts the exact count.
        waitFor("the notifications", () -> list.getAdapter().getItemCount() > 0);

        // 4 rows: by the message, the user's two plus the two meant for everyone.
        assertEquals("the user's two and the two for everyone", 4, list.getAdapter().getItemCount());
        List<String> shown = texts(screen);
        // Each row adds its title, category and message to the texts in that order, so the newest
        // row's title sits at index 0 with its category at 1 and message at 2.
        assertEquals(shown.toString(), 0, shown.indexOf("Complaint resolved"));
        assertEquals("COMPLAINT STATUS", shown.get(1));
        assertEquals("Your complaint about the broken streetlight on NH-415 near Ganga Market has been resolved by the Electrical Division.", shown.get(2));
        assertTrue(shown.indexOf("Complaint resolved") < shown.indexOf("Water supply interruption"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        signIn();
        seedBulk();
        NotificationsAppActivity screen = launch(NotificationsAppActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notifs_rv);
        // 24 bulk plus 4 seeded makes 28, and the first page holds 20.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);

        // Scrolling to position 19, the last row of the first page, triggers the next page, which
        // brings the other 8 rows.
        list.scrollToPosition(19);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 28);
        // Exactly two GETs, one per page, shows that the first page was not fetched again.
        assertEquals(2, server.requests().stream().filter(r -> r.equals("GET /citizen/1.0.0/notifications/itanagar.com")).count());
    }

    @Test
    public void pullingToRefreshWhileTheNextPageLoadsKeepsEveryRow() throws Exception {
        signIn();
        seedBulk();
        NotificationsAppActivity screen = launch(NotificationsAppActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notifs_rv);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);

        // Starts a refresh while the second page is still in flight.
        refreshWhileTheNextPageLoads(list, screen.findViewById(R.id.swipe_refresh));

        waitFor("the second page", () -> list.getAdapter().getItemCount() == 28);
        // After the settle, the count must still be 28, so the refresh's late response neither
        // drops rows nor repeats them.
        settle(500);
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutNotificationsTheScreenSaysSo() {
        signIn();
        // Emptied before launch, so the first fetch finds nothing.
        server.store().all("notifications").clear();
        NotificationsAppActivity screen = launch(NotificationsAppActivity.class, new Intent());
        waitFor("the empty text", () -> texts(screen).contains("No notifications found"));
    }

    @Test
    public void aRowWhoseDateDoesNotParseShowsNoAge() {
        signIn();
        JsonObject n = new JsonObject();
        n.addProperty("tenantId", "itanagar.com");
        n.addProperty("title", "Road closed");
        n.addProperty("message", "NH-415 near Ganga Market is closed for repairs.");
        n.addProperty("category", "ROAD_WORK");
        // Unlike the bulk rows' format, this timestamp has no fractional seconds, which is what
        // makes its date fail to parse.
        n.addProperty("created", "2024-05-01T10:00:00Z");
        n.addProperty("lastUpdated", "2024-05-01T10:00:00Z");
        server.store().insert("notifications", n);
        NotificationsAppActivity screen = launch(NotificationsAppActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notifs_rv);
        // The 4 seeded rows plus this one make 5.
        waitFor("the notifications", () -> list.getAdapter().getItemCount() == 5);

        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound first to row 1, which puts that row's age text in the holder, and
        // then to row 0, the inserted row as the title check confirms. The empty time text then
        // shows that binding an unparsable date clears the old age instead of leaving it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 0);
        assertEquals("Road closed", ((TextView) row.itemView.findViewById(R.id.notification_name)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.time)).getText().toString());
    }

    /** Twenty-four more notifications, so that with the seeded ones the list runs past its first page of 20. */
    private void seedBulk() {
        // Each bulk row gets the id bulk-i and a timestamp whose day is i.
        for (int i = 1; i <= 24; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "bulk-" + i);
            n.addProperty("tenantId", "itanagar.com");
            n.addProperty("title", "Ward meeting " + i);
            n.addProperty("message", "Ward " + i + " residents meet at the community hall.");
            n.addProperty("category", "COMMUNITY");
            // %02d pads the day, so i = 3 gives day 03; the days 01 to 24 give each row a distinct
            // time and a fixed order.
            String time = String.format("2024-04-%02dT10:00:00.000Z", i);
            n.addProperty("created", time);
            n.addProperty("lastUpdated", time);
            server.store().insert("notifications", n);
        }
    }
}
