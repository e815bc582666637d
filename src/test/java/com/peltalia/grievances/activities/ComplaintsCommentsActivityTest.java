/*
 * UI tests for a complaint's event history, reached from the dashboard through the details
 * screen's event-log button. They check the order of the entries and posting a text comment or a
 * camera photo. They also check what Back does and that a blank comment is rejected. Outgoing
 * entries are read back from the server store's collaboration records.
 */
package com.peltalia.grievances.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintsCommentsActivityTest extends GrievanceHarness {

    /** From the dashboard: a complaint's details, then its event log. */
    ComplaintsCommentsActivity openHistory() throws Exception {
        ComplaintsDashboardActivity dashboard = openDashboard();
        ComplaintDetails details = open(tapTile(dashboard, "Water Leakage"));
        // The tap starts the history screen, and waitForStarted hands back the intent that was
        // started.
        details.findViewById(ViewIds.event_log).performClick();
        Intent history = waitForStarted();
        assertEquals(ComplaintsCommentsActivity.class.getName(), history.getComponent().getClassName());
        ComplaintsCommentsActivity screen = open(history);
        waitFor("the history", () -> texts(screen).contains("Plumbing crew assigned for today"));
        return screen;
    }

    @Test
    public void theHistoryShowsOldestFirstAndTakesANewComment() throws Exception {
        ComplaintsCommentsActivity screen = openHistory();
        // The history is listed oldest first.
        assertInOrder(texts(screen), "Complaint registered", "Plumbing crew assigned for today");

        ((EditText) screen.findViewById(ViewIds.comment_edit)).setText("Crew has not arrived yet");
        // The new comment shows in the list only after the send completes.
        screen.findViewById(ViewIds.comment_send).performClick();
        waitFor("the new comment", () -> texts(screen).contains("Crew has not arrived yet"));

        // Index 2 is the third record, the one added after the two seeded entries.
        JsonObject sent = server.store().all("grievance-collaborations").get(2);
        assertEquals("task-1", sent.get("taskId").getAsString());
        // The owner is the signed-in citizen.
        assertEquals("citizen-1", sent.getAsJsonObject("owner").get("userId").getAsString());
        // Back sets RESULT_OK on the way out.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndSentToTheHistory() throws Exception {
        ComplaintsCommentsActivity screen = openHistory();

        // The camera result alone starts the upload and the post, with no further tap.
        screen.onActivityResult(103, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // A third collaboration record means the photo entry was posted.
        waitFor("the attachment entry", () -> server.store().all("grievance-collaborations").size() == 3);

        JsonObject sent = server.store().all("grievance-collaborations").get(2);
        String url = sent.getAsJsonArray("media").get(0).getAsJsonObject().get("url").getAsString();
        // The media URL is absolute: the server's base URL followed by the file store's image
        // path.
        assertTrue(url, url.startsWith(server.baseUrl() + "/afs/1.0.0/files/image/"));
    }

    @Test
    public void backLeavesAHistoryOpenedFromANotification() throws Exception {
        ComplaintsCommentsActivity screen = openHistory();
        // The extra is added after the screen has opened, so it is read at the time Back is
        // pressed.
        screen.getIntent().putExtra("is_from_notification", true);

        screen.onBackPressed();

        // With the notification flag set, Back finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ComplaintsCommentsActivity screen = openHistory();
        // The request count before the send, to prove that no request follows.
        int before = server.requests().size();

        ((EditText) screen.findViewById(ViewIds.comment_edit)).setText("   ");
        screen.findViewById(ViewIds.comment_send).performClick();
        // This gives any asynchronous send time to happen before the count is compared.
        settle(200);

        assertEquals(before, server.requests().size());
        // The refusal is shown as an error on the text field.
        assertEquals("Please enter a message to send", ((EditText) screen.findViewById(ViewIds.comment_edit)).getError().toString());
    }
}
