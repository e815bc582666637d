/*
 * UI tests for the new-complaint form, opened from the dashboard's create button with its map
 * loaded and moved to a fixed place. They cover the type picker, a full submission with a photo
 * that then appears on the dashboard, and refusals for a short description or a missing type. They
 * also cover the discard dialog on Back.
 */
package com.peltalia.grievances.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushEventActivityTest extends GrievanceHarness {

    /**
     * The dashboard is kept so the last steps can hand it the form's result.
     */
    ComplaintsDashboardActivity dashboard;

    /** From the dashboard's create button to the form, with its map loaded and moved to a place. */
    PushEventActivity openForm() throws Exception {
        dashboard = openDashboard();
        // Drains earlier intents, so waitForStarted returns the create button's intent.
        nextStarted();
        dashboard.findViewById(ViewIds.create_complaint).performClick();
        Intent create = waitForStarted();
        assertEquals("Grievance", create.getStringExtra("title"));
        PushEventActivity form = open(create);
        mapReady(form);
        // The camera's centre becomes the complaint's location, later expected as
        // [93.6102,27.0901].
        form.onCameraChange(new CameraPosition(new LatLng(27.0901, 93.6102), 12, 0, 0));
        return form;
    }

    /** Taps the type field and picks the type in the list it opens. */
    void pickType(PushEventActivity form, String type) throws Exception {
        // Tapping the type field starts the picker screen.
        form.findViewById(ViewIds.grievanceTypeValueTVID).performClick();
        SelectComplaintSpinnerItemsActivity picker = open(waitForStarted());
        waitFor("the types", () -> texts(picker).contains(type));
        // Types not meant for citizens are left out of the picker.
        assertFalse("not for citizens", texts(picker).contains("Meter Audit"));
        pressTile(picker, type);
        assertEquals(300, shadowOf(picker).getResultCode());
        // The picker's result code 300 and its intent are passed to the form by hand under request
        // code 200, as the platform would do on return.
        form.onActivityResult(200, 300, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aNewComplaintWithAPhotoIsPushedAndListed() throws Exception {
        PushEventActivity form = openForm();
        pickType(form, "Garbage Pile");
        ((EditText) form.findViewById(ViewIds.description)).setText("Overflowing bins behind the bus stand");
        // Request code 103 with a Bitmap in "data" stands for a camera thumbnail.
        form.onActivityResult(103, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        form.findViewById(ViewIds.proceed_button).performClick();
        // The form finishing is the signal that the push completed.
        waitFor("the push", form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<JsonObject> tasks = server.store().all("grievance-tasks");
        JsonObject task = tasks.get(tasks.size() - 1);
        // The shown name "Garbage Pile" is stored as the upper-case, underscored "GARBAGE_PILE".
        assertEquals("GARBAGE_PILE", task.get("eventType").getAsString());
        assertEquals("citizen-1", task.get("sourceId").getAsString());
        // Coordinates are stored longitude first, then latitude.
        assertEquals("[93.6102,27.0901]", task.getAsJsonObject("address").getAsJsonObject("geoAddress").get("coordinates").toString());
        String photo = task.getAsJsonArray("attachments").get(0).getAsJsonObject().get("url").getAsString();
        // The attachment URL is absolute, under the file store's image path.
        assertTrue(photo, photo.startsWith(server.baseUrl() + "/afs/1.0.0/files/image/"));

        // Request code 1000 with RESULT_OK plays the form's return, so the dashboard reloads its
        // list.
        dashboard.onActivityResult(1000, Activity.RESULT_OK, null);
        advance(1000);
        waitFor("the new complaint", () -> texts(dashboard).contains("Overflowing bins behind the bus stand"));
        // The new complaint is listed above the older ones.
        assertInOrder(texts(dashboard), "Garbage Pile", "Overflowing bins behind the bus stand", "Streetlight Out");
    }

    @Test
    public void aShortDescriptionIsNotSent() throws Exception {
        PushEventActivity form = openForm();
        pickType(form, "Water Leakage");
        ((EditText) form.findViewById(ViewIds.description)).setText("Leak");
        int before = server.requests().size();

        form.findViewById(ViewIds.proceed_button).performClick();
        settle(200);

        // No request leaves the form.
        assertEquals(before, server.requests().size());
        // The error on the description field ends with the form's title, "Grievance".
        assertTrue(String.valueOf(((EditText) form.findViewById(ViewIds.description)).getError()).endsWith("Grievance"));
    }

    @Test
    public void withoutATypeTheFormAsksForOne() throws Exception {
        PushEventActivity form = openForm();
        ((EditText) form.findViewById(ViewIds.description)).setText("Overflowing bins behind the bus stand");

        form.findViewById(ViewIds.proceed_button).performClick();

        // A missing type is reported by a toast, and the form stays open.
        assertTrue(lastToast(), lastToast().endsWith("Grievance Type") || lastToast().contains("Grievance"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void leavingWithChangesAsksBeforeDiscardingThem() throws Exception {
        PushEventActivity form = openForm();
        ((EditText) form.findViewById(ViewIds.description)).setText("Half written");

        // With unsaved text, Back asks first instead of finishing.
        form.onBackPressed();
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("Discard Changes", "Would you like to discard the changes?")));
        assertFalse(form.isFinishing());
        // The dialog's positive button discards the changes and closes the form.
        ShadowDialog.getLatestDialog().findViewById(com.peltalia.customviews.ViewIds.positive_btn).performClick();

        assertTrue(form.isFinishing());
    }
}
