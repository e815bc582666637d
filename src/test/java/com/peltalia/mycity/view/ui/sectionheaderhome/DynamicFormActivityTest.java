/*
 * Robolectric tests that drive the schema-built form screen through its create, edit, validation,
 * refusal and back-press paths, then check both the screen and the records the test `server`
 * holds. Most tests open the form from a module list, so the list can later be handed the form's
 * result with answer. Fields are reached by the text shown on screen, while the stored data uses
 * the schema field names. Submit or Update only opens a confirmation dialog, and a request is sent
 * only after it is confirmed. Validation tests check the toast or field error and that no POST
 * reached the server.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicFormActivityTest extends FormHarness {

    @Test
    public void createButtonOfTheListOpensTheFormThatPostsTheContentAndTheListShowsIt() throws Exception {
        // The signed-in user is kept so its userId can be compared with the userId of the saved
        // record.
        JsonObject user = signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-civic-issues"));
        // The two seeded rows must be on screen before create is clicked, so that a later count of
        // 3 proves exactly one row was added.
        waitForRows(list, 2);
        list.findViewById(R.id.create_content).performClick();
        // The started intent is kept because answer needs it later to route the form's result back
        // to this list.
        Intent started = nextStarted();
        DynamicFormActivity form = open(DynamicFormActivity.class, started);
        assertEquals("CIVIC ISSUE", ((TextView) form.findViewById(R.id.title)).getText().toString());

        // Fields are addressed by their on-screen text, but data is saved under schema names:
        // "Issue title" is stored as Title and "Ward number" as Ward.
        fill(form, "Issue title", "Overflowing drain at Vivek Vihar");
        tap(form, "Select Category");
        pick(form, "Water Supply");
        fill(form, "Ward number", "14");
        fill(form, "Contact mobile", "9876501234");
        // The consent checkbox is tapped by its text and ends up stored as the boolean true under
        // Consent.
        tap(form, "I confirm the details are correct");
        attachPhoto(form);
        tap(form, "Submit");
        // Submit only raises this dialog; nothing is posted until "Submit Record" is tapped.
        confirm("Submit Record");
        // Finishing marks a successful save; a refused save leaves the form open, as
        // aRefusedSaveSaysSoAndKeepsTheForm shows.
        waitFor("the form to close", form::isFinishing);

        assertEquals("Submitted successfully", lastToast());
        List<JsonObject> saved = contents("Title", "Overflowing drain at Vivek Vihar");
        // A single match shows the submit posted the record once.
        assertEquals(1, saved.size());
        assertEquals("form-civic-issues", saved.get(0).get("moduleId").getAsString());
        assertEquals(user.get("userId").getAsString(), saved.get(0).get("userId").getAsString());
        JsonObject data = saved.get(0).getAsJsonObject("data");
        assertEquals("Water Supply", data.get("Category").getAsString());
        assertEquals("14", data.get("Ward").getAsString());
        assertTrue(data.get("Consent").getAsBoolean());
        // The Photo value must be an address under the server's image file path, not the local
        // file URI, so the picked file was uploaded and its server address stored.
        assertTrue(data.get("Photo").getAsString(), data.get("Photo").getAsString().startsWith(server.baseUrl() + "/afs/1.0.0/files/image/"));

        // This hands the form's result to the list as the answer to the request that started it;
        // the list then reloads.
        answer(list, started, form);
        // The list grows from 2 to 3 rows and puts the new item at the top.
        waitFor("the new item first in the list", () -> rows(list(list)).size() == 3
                && rows(list(list)).get(0).contains("Overflowing drain at Vivek Vihar"));
    }

    /** Picks a photo from the gallery for the Photo field, as the attachment options do. */
    private static void attachPhoto(DynamicFormActivity form) throws Exception {
        // The camera and storage permissions are granted beforehand, so the attachment options are
        // not held up by permission requests.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(form, "Select Photo");
        // The attachment options open in a popup window, and the gallery entry is clicked there.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gallery_selection).performClick();
        Intent gallery = nextStarted();
        // A real 8x8 JPEG is written to the cache directory, so the form receives a file it can
        // actually decode and preview.
        File photo = new File(app().getCacheDir(), "drain.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The form receives the gallery result as if the picker had returned RESULT_OK with the
        // file's URI.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The preview area is shown only once the form has accepted the image.
        waitFor("the photo preview", () -> form.findViewById(R.id.media_layout).isShown());
    }

    @Test
    public void editButtonOfARowOpensTheFilledFormReadingUpdateThatPutsTheChanges() throws Exception {
        signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-civic-issues"));
        waitForRows(list, 2);
        // Row 1 is the seeded record civic-issue-2: its title fills the form, and the PUT below
        // targets that id.
        row(list, 1).findViewById(R.id.edit_record).performClick();
        Intent started = nextStarted();
        DynamicFormActivity form = open(DynamicFormActivity.class, started);

        // In edit mode the proceed button reads Update, so the test taps "Update" and confirms
        // "Update Record".
        assertEquals("Update", ((TextView) form.findViewById(R.id.proceed_button)).getText().toString());
        assertEquals("Street light out on NH-415 service road", input(form, "Issue title").getText().toString());
        // The spinner comes up with the stored category already selected.
        assertTrue(texts(field(form, "Category")).contains("Street Lights"));
        fill(form, "Issue title", "Street lights out on NH-415 service road");
        tap(form, "Update");
        confirm("Update Record");
        waitFor("the form to close", form::isFinishing);

        // An edit sends a PUT to the record's own id rather than a POST, so the stored record is
        // replaced in place.
        assertEquals("PUT /cms/1.0.0/cms-contents/tenant.example/civic-issue-2", server.requests().get(server.requests().size() - 1));
        JsonObject saved = server.store().get("cms-contents", "civic-issue-2");
        assertEquals("Street lights out on NH-415 service road", saved.getAsJsonObject("data").get("Title").getAsString());
        // A field the user did not touch keeps its stored value through the update.
        assertEquals("Street Lights", saved.getAsJsonObject("data").get("Category").getAsString());
        answer(list, started, form);
        // The count stays at 2 because the edited row moves to the top and no row is added.
        waitFor("the changed item first in the list", () -> rows(list(list)).size() == 2
                && rows(list(list)).get(0).contains("Street lights out on NH-415 service road"));
    }

    @Test
    public void anEmptyRequiredFieldIsNamedAndNothingIsSent() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));
        fill(form, "Issue title", "Broken footpath slab");

        // Category is left empty, and validation runs before any confirmation dialog appears.
        tap(form, "Submit");

        assertEquals("Please select Category", lastToast());
        // This passes only when no dialog is showing; if one is, the failure message prints its
        // texts.
        assertEquals(null, dialogTexts().isEmpty() ? null : dialogTexts());
        assertFalse(server.requests().toString().contains("POST"));
    }

    @Test
    public void aMobileNumberOutsideThePatternIsRefused() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));
        fill(form, "Issue title", "Broken footpath slab");
        tap(form, "Select Category");
        pick(form, "Roads & Potholes");
        fill(form, "Ward number", "3");
        // Five digits do not match the mobile pattern, while the ten-digit number used in the
        // other tests does.
        fill(form, "Contact mobile", "12345");
        tap(form, "I confirm the details are correct");

        tap(form, "Submit");

        // The message names the schema field Mobile, not the on-screen label "Contact mobile".
        assertEquals("Please enter a valid Mobile", lastToast());
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void aTitleShorterThanItsMinimumIsRefused() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));
        // "Pit" has 3 characters, which is below the minimum of 5 named in the message.
        fill(form, "Issue title", "Pit");

        // Category is also empty, yet the toast names Title, so Title is checked first and stops
        // the check.
        tap(form, "Submit");

        assertEquals("Please enter a minimum of 5 characters for Title", lastToast());
    }

    @Test
    public void aWardOutsideItsRangeIsMarkedOnTheField() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));

        // The range error is set on the field while typing, with no Submit; 40 is outside 1 to 27.
        fill(form, "Ward number", "40");

        assertEquals("Please enter Ward between 1-27", input(form, "Ward number").getError().toString());
    }

    @Test
    public void aRefusedSaveSaysSoAndKeepsTheForm() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));
        fill(form, "Issue title", "Broken footpath slab");
        tap(form, "Select Category");
        pick(form, "Roads & Potholes");
        fill(form, "Ward number", "3");
        fill(form, "Contact mobile", "9876501234");
        tap(form, "I confirm the details are correct");
        // The server tokens of citizen-1 are expired, so the confirmed save is refused.
        server.expireTokens("citizen-1");

        tap(form, "Submit");
        confirm("Submit Record");
        waitFor("the answer", () -> "Unable to submit".equals(lastToast()));

        // After a refusal the form stays open with its input, and nothing is stored.
        assertFalse(form.isFinishing());
        assertTrue(contents("Title", "Broken footpath slab").isEmpty());
    }

    @Test
    public void backAfterAnEditAsksBeforeDiscardingTheChanges() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));
        fill(form, "Issue title", "Broken footpath slab");

        // The edited title makes back ask for confirmation instead of closing the form.
        form.onBackPressed();

        assertTrue(dialogTexts().toString(), dialogTexts().contains("Would you like to discard the changes?"));
        assertFalse(form.isFinishing());
        // Only the Discard button of the dialog closes the form.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Discard");
        assertTrue(form.isFinishing());
    }

    @Test
    public void backAfterAnEditAsksEvenWhenAnotherFieldIsTypedBackToItsValue() {
        signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-civic-issues"));
        waitForRows(list, 2);
        row(list, 1).findViewById(R.id.edit_record).performClick();
        DynamicFormActivity form = open(DynamicFormActivity.class, nextStarted());
        // The title now differs from the stored one, so the prompt must appear whatever value Ward
        // number is given next.
        fill(form, "Issue title", "Street lights out on NH-415 service road");
        fill(form, "Ward number", "7");

        form.onBackPressed();

        assertTrue(dialogTexts().toString(), dialogTexts().contains("Would you like to discard the changes?"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aBloodDonorGoesThroughThePushAdapterAndShowsInTheDonorList() {
        signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-blood-donors"));
        // The donor list is ready once its schema array is loaded, not after a known row count.
        waitFor("the donors", () -> list.getSchemaJsonArray != null);
        list.findViewById(R.id.create_content).performClick();
        DynamicFormActivity form = open(DynamicFormActivity.class, nextStarted());
        // Other District is hidden until the District spinner is set to Other.
        assertFalse(texts(form).contains("Other District"));

        fill(form, "Name", "Yomge Riba");
        tap(form, "Select Blood Group");
        pick(form, "B-");
        tap(form, "Select District");
        pick(form, "Other");
        assertTrue(texts(form).contains("Other District"));
        fill(form, "Other District", "Kra Daadi");
        fill(form, "Mobile", "9436123456");
        tap(form, "Submit");
        confirm("Submit Record");
        waitFor("the form to close", form::isFinishing);

        assertEquals("Submitted successfully", lastToast());
        // Donors are posted to the connector data-set endpoint, not to cms-contents, and are
        // stored under blood-donors.
        assertTrue(server.requests().contains("POST /citizen/1.0.0/connector/tenant.example/data-set"));
        List<JsonObject> donors = server.store().all("blood-donors");
        // The last stored donor is the one this test just added.
        JsonObject donor = donors.get(donors.size() - 1);
        assertEquals("form-blood-donors", donor.get("moduleId").getAsString());
        assertEquals("Kra Daadi", donor.getAsJsonObject("data").get("Other District").getAsString());
        // A new list screen is launched to show that the donor list reads the stored donor back,
        // newest first.
        DynamicRecyclerviewActivity again = launch(DynamicRecyclerviewActivity.class, fromHome("form-blood-donors"));
        waitFor("the new donor in the list", () -> list(again).getAdapter() != null && list(again).getAdapter().getItemCount() > 0
                && rows(list(again)).get(0).contains("Yomge Riba"));
    }
}
