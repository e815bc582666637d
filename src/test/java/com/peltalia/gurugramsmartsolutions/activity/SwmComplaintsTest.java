/*
 * Tests the SWM complaint screens: the city's complaint list with its search and details, a
 * signed-in citizen's own list, and the form for filing a complaint with a category, map position,
 * description and one photo. The filing test walks the whole path. It goes from list to form to
 * category picker, whose result is handed back with receiveResult, then feeds in the photo and
 * submits. It then checks the stored record and the uploaded image bytes, and passes result 1000
 * back to the list, which shows the new complaint first. The form checks use a bare launch and
 * assert that no POST /api/complaints is sent when the type, a ten-character description or the
 * map position is missing.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.peltalia.gurugramsmartsolutions.SmartHarness;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.mycity.commonresources.model.swm.SWMCategory;
import com.peltalia.mycity.signup.view.ui.LoginActivity;
import com.peltalia.mycity.signup.view.ui.SignInSteps;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The solid-waste complaint screens: the city's complaint records, the citizen's own complaints and a new one. */
public class SwmComplaintsTest extends SmartHarness {

    @Test
    public void complaintRecordsAreListedSearchedAndOpened() throws Exception {
        SWMComplaintsActivity screen = open(tapHomeTile("SWM Complaints"));
        // Two complaints load, and searching "anita" leaves one row, whose first text is its
        // complaint number.
        waitFor("the complaints", () -> recycler(screen, ViewIds.recyclerView).getAdapter().getItemCount() == 2);
        ((EditText) screen.findViewById(ViewIds.searchEditTxt)).setText("anita");
        List<List<String>> rows = rows(recycler(screen, ViewIds.recyclerView));
        assertEquals(1, rows.size());
        assertEquals("Complaint No : GGN-SWM-1002", rows.get(0).get(0));

        // tapListRow returns the intent the row click started, and the details screen must show
        // these texts in this order.
        SWMComplaintDetailsActivity details = open(tapListRow(screen, 0));
        assertInOrder(texts(details), "SWM COMPLAINTS", "Complaint No : GGN-SWM-1002", "Complaint Type : Overflowing bin",
                "Consumer Name : Anita Sharma", "Mobile Number : 9876500022", "Complaint Status : Resolved");
    }

    @Test
    public void onAHindiDeviceTheRecordsStillSayHowLongAgoTheyWerePosted() throws Exception {
        // The previous locale is restored in finally, so a failure here does not leave later tests
        // running under hi-IN. Under that locale the rows must still read "Posted : ... ago".
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            SWMComplaintsActivity screen = open(tapHomeTile("SWM Complaints"));
            waitFor("the complaints", () -> recycler(screen, ViewIds.recyclerView).getAdapter().getItemCount() == 2);
            List<String> row = rows(recycler(screen, ViewIds.recyclerView)).get(0);
            assertTrue(row.toString(), row.stream().anyMatch(t -> t.startsWith("Posted : ") && t.endsWith(" ago")));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aGuestSignsInFromTheTileAndMyComplaintsAreTheOnesOfMyNumber() throws Exception {
        // A guest who taps the tile is sent to sign in. After signing in with this number, the
        // citizen's screen lists the one complaint of that number, id 501.
        pressTile(launch(DynamicSectionHomeAppActivity.class), "My Waste Complaints");
        LoginActivity login = open(signInFromPrompt());
        SignInSteps.signInOnScreens(server, login, "9876543210");
        SWMComplaintsImphalActivity screen = open(SignInSteps.waitForScreen(SWMComplaintsImphalActivity.class));
        waitFor("my complaints", () -> recycler(screen, ViewIds.recyclerView).getAdapter().getItemCount() == 1);
        assertInOrder(rows(recycler(screen, ViewIds.recyclerView)).get(0), "Complaint Id : 501", "Category : Overflowing bin");

        SWMComplaintsImphalDetailsActivity details = open(tapListRow(screen, 0));
        assertInOrder(texts(details), "COMPLAINT", "Overflowing bin", "Description : Bin near the school gate is overflowing",
                "Status : In Progress");
    }

    @Test
    public void aComplaintIsFiledWithItsCategoryPlaceAndPhotoAndJoinsMyList() throws Exception {
        // Signing in first means the tile opens the list directly, without a prompt.
        signIn();
        SWMComplaintsImphalActivity list = open(tapHomeTile("My Waste Complaints"));
        waitFor("my complaints", () -> recycler(list, ViewIds.recyclerView).getAdapter().getItemCount() == 1);
        // nextStarted comes before the click, so waitForStarted returns the form's intent, which
        // is kept for the receiveResult at the end.
        nextStarted();
        list.findViewById(ViewIds.create_complaint).performClick();
        Intent createIntent = waitForStarted();
        SWMCreateComplaintActivity create = open(createIntent);
        mapReady(create);
        // The camera position supplies the complaint's place, and the stored Lat is later expected
        // to be 28.4601.
        create.onCameraChange(new CameraPosition(new LatLng(28.4601, 77.0301), 12, 0, 0));
        waitFor("the categories", () -> count("GET /api/categories") == 1);
        settle(300);

        nextStarted();
        create.findViewById(ViewIds.grievanceTypeValueTVID).performClick();
        Intent pick = waitForStarted();
        SWMSelectCategoryActivity select = open(pick);
        RecyclerView categories = recycler(select, ViewIds.recyclerViewID);
        // The three categories are listed in server order. Row 1, Overflowing bin, is the one the
        // stored record later carries as CategoryId 2.
        assertEquals("[[Dead animal], [Overflowing bin], [Garbage not collected]]", rows(categories).toString());
        boundRow(categories, 1).performClick();
        // The picker's result code and intent are passed to the form by hand.
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ((EditText) create.findViewById(ViewIds.description)).setText("Bin overflowing near gate 4");
        File photo = photo();
        // The photo comes in straight through onActivityResult with code 104 and the file's URI,
        // as a picker would hand it over.
        create.onActivityResult(104, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the attachment", () -> recycler(create, ViewIds.images_to_upload_list).getAdapter().getItemCount() == 1);
        create.findViewById(ViewIds.proceed_button).performClick();
        // Filing ends by finishing the form with result code 1000, which is checked next.
        waitFor("the complaint to be filed", create::isFinishing);

        assertEquals(1000, shadowOf(create).getResultCode());
        List<JsonObject> filed = server.store().all("swm-complaints");
        JsonObject mine = filed.get(filed.size() - 1);
        // The record's fields are joined so one assertion checks the category id, the user id (the
        // signed-in number), the latitude and the Open status.
        assertEquals("2 9876543210 28.4601 Open", mine.get("CategoryId").getAsString() + " " + mine.get("UserId").getAsString()
                + " " + mine.get("Lat").getAsDouble() + " " + mine.get("Status").getAsString());
        // The image stored at ImgUrl must have the same bytes as the form's first attachment path.
        try (InputStream kept = new URL(mine.get("ImgUrl").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(create.attachmentPaths.get(0)).toPath()), readAll(kept));
        }

        // Passing result 1000 to the list makes it load again, so it shows two complaints with the
        // new one first.
        shadowOf(list).receiveResult(createIntent, 1000, null);
        waitFor("the new complaint in my list", () -> recycler(list, ViewIds.recyclerView).getAdapter().getItemCount() == 2);
        assertInOrder(rows(recycler(list, ViewIds.recyclerView)).get(0), "Complaint Id : " + mine.get("ComplaintId").getAsString(),
                "Category : Overflowing bin", "Complaint Name : Bin overflowing near gate 4");
    }

    @Test
    public void aComplaintNeedsItsType() {
        // A bare launch with only a title extra has no map position and no category, so the type
        // check fails first.
        SWMCreateComplaintActivity create = launch(SWMCreateComplaintActivity.class, new Intent().putExtra("title", "Complaint"));
        ((EditText) create.findViewById(ViewIds.description)).setText("Bin overflowing near gate 4");
        create.findViewById(ViewIds.proceed_button).performClick();
        assertEquals("Please select Complaint type", lastToast());
        assertEquals(0, count("POST /api/complaints"));
    }

    @Test
    public void aComplaintNeedsADescriptionOfTenCharacters() {
        SWMCreateComplaintActivity create = launch(SWMCreateComplaintActivity.class, new Intent().putExtra("title", "Complaint"));
        SWMCategory category = new SWMCategory();
        category.setCategoryId("1");
        category.setCategoryName("Garbage not collected");
        // Codes 200 and 300 hand in a category as the picker would. "Too short" has 9 characters,
        // one under the minimum, so the field's error is set.
        create.onActivityResult(200, 300, new Intent().putExtra("item", category));
        EditText description = create.findViewById(ViewIds.description);
        description.setText("Too short");
        create.findViewById(ViewIds.proceed_button).performClick();
        assertEquals("Please enter at least 10 characters to describe the Complaint", description.getError().toString());
        assertEquals(0, count("POST /api/complaints"));
    }

    @Test
    public void aComplaintWithoutAPlaceIsNotSent() {
        SWMCreateComplaintActivity create = launch(SWMCreateComplaintActivity.class, new Intent().putExtra("title", "Complaint"));
        SWMCategory category = new SWMCategory();
        category.setCategoryId("1");
        category.setCategoryName("Garbage not collected");
        create.onActivityResult(200, 300, new Intent().putExtra("item", category));
        ((EditText) create.findViewById(ViewIds.description)).setText("Bin overflowing near gate 4");
        create.findViewById(ViewIds.proceed_button).performClick();
        // Type and description are both valid, but no map position was given, so the
        // map-not-loaded toast shows and nothing is sent.
        assertEquals(create.getString(com.peltalia.gurugramsmartsolutions.StringResourceIds.map_not_loaded), lastToast());
        assertEquals(0, count("POST /api/complaints"));
    }

    @Test
    public void aComplaintTheServerRefusesKeepsTheFormOpen() throws Exception {
        SWMCreateComplaintActivity create = launch(SWMCreateComplaintActivity.class, new Intent().putExtra("title", "Complaint"));
        mapReady(create);
        create.onCameraChange(new CameraPosition(new LatLng(28.4601, 77.0301), 12, 0, 0));
        SWMCategory withdrawn = new SWMCategory();
        // Category 99 is not one the server accepts. After the single POST the form stays open and
        // the store's complaint count is unchanged.
        withdrawn.setCategoryId("99");
        withdrawn.setCategoryName("Withdrawn type");
        create.onActivityResult(200, 300, new Intent().putExtra("item", withdrawn));
        ((EditText) create.findViewById(ViewIds.description)).setText("Bin overflowing near gate 4");
        int before = server.store().all("swm-complaints").size();
        create.findViewById(ViewIds.proceed_button).performClick();
        waitFor("the answer", () -> count("POST /api/complaints") == 1);
        settle(300);
        assertTrue(!create.isFinishing() && server.store().all("swm-complaints").size() == before);
    }

    @Test
    public void oneAttachmentAtATimeAndItCanBeTakenOff() throws Exception {
        // Camera and storage permissions are granted so attaching is not stopped by a request. A
        // second attach is refused with a toast, and close plus yes empties the list.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SWMCreateComplaintActivity create = launch(SWMCreateComplaintActivity.class, new Intent().putExtra("title", "Complaint"));
        create.onActivityResult(104, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        RecyclerView attached = recycler(create, ViewIds.images_to_upload_list);
        waitFor("the attachment", () -> attached.getAdapter().getItemCount() == 1);
        create.findViewById(ViewIds.attachments).performClick();
        assertEquals("Only one attachment can be added", lastToast());

        boundRow(attached, 0).findViewById(common.ui.core.ItemViewIds.close_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(app.resources.ViewIds.yes_btn).performClick();
        assertEquals(0, attached.getAdapter().getItemCount());
    }

    @Test
    public void myListSaysSoWhenIHaveNoComplaints() throws Exception {
        signIn();
        // The store is cleared after signing in and before the list opens, so the list's first
        // fetch returns no complaints.
        server.store().all("swm-complaints").clear();
        SWMComplaintsImphalActivity screen = open(tapHomeTile("My Waste Complaints"));
        waitFor("the answer", () -> count("GET /api/complaints") == 1);
        settle(300);
        assertTrue(texts(screen).toString(), texts(screen).contains("No My Waste Complaints found"));
    }

    private static RecyclerView recycler(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static android.view.View boundRow(RecyclerView list, int position) {
        // The view holder is created for the item's own view type and bound at that position,
        // giving a row view that is not attached to the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Intent tapListRow(Activity screen, int position) {
        // nextStarted comes before the click, so waitForStarted returns the intent that the click
        // started.
        nextStarted();
        boundRow(recycler(screen, ViewIds.recyclerView), position).performClick();
        return waitForStarted();
    }

    /** A photo as the gallery hands it over. */
    private static File photo() throws Exception {
        File file = new File(app().getCacheDir(), "bin-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an 8×8 JPEG at quality 90 into the app's cache directory.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read with a non-empty buffer returns at least one byte or -1, so the test n > 0 ends the
        // loop only at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
