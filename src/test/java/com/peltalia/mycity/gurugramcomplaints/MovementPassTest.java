/*
 * Covers the movement pass screens against the same test server: the user's pass list, a guest
 * signing in from the tile, and the rule that a recent approved pass opens instead of a new form.
 * It also covers applying with three photos, the details screen's QR upload and PDF download, and
 * the helpline dial. Passes are stored as helpdesk tickets, so the seeded user's list holds only
 * GGM000003, the one ticket of that kind, and a new pass is the user's ticket at index 3. The pass
 * forms reuse the complaint layouts' view ids.
 */
package com.peltalia.mycity.gurugramcomplaints;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.gurugramcomplaints.activity.CreateMomentPassGurugramComplaintActivity;
import com.peltalia.mycity.gurugramcomplaints.activity.MomentPassComplaintDetailsActivity;
import com.peltalia.mycity.gurugramcomplaints.activity.MomentPassDashboardActivity;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.signup.view.ui.LoginActivity;
import com.peltalia.mycity.signup.view.ui.SignInSteps;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movement pass: the user's passes, the one-active-pass rule, applying, a pass's details. */
public class MovementPassTest extends ComplaintsHarness {

    /**
     * Unlike the complaints dashboard, the wait checks only for an adapter and visibility, not a
     * row count.
     */
    private MomentPassDashboardActivity openPasses() throws Exception {
        signIn();
        Intent started = tapHomeTile("Movement Pass");
        assertEquals(MomentPassDashboardActivity.class.getName(), started.getComponent().getClassName());
        MomentPassDashboardActivity passes = open(started);
        RecyclerView list = passes.findViewById(R.id.complaints_all_issues_recyler_view);
        waitFor("the passes", () -> list.getAdapter() != null && list.isShown());
        return passes;
    }

    @Test
    public void homeTileListsOnlyThePassesOfTheUser() throws Exception {
        RecyclerView list = openPasses().findViewById(R.id.complaints_all_issues_recyler_view);
        List<List<String>> rows = rows(list);
        // Exactly one row though the user holds three tickets: the two complaints are left out and
        // only the movement pass GGM000003 remains.
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Pass Number: GGM000003") && rows.get(0).toString().contains("Approved"));
    }

    @Test
    public void guestSignsInFromTheTileAndLandsOnThePasses() throws Exception {
        // Pressed without signIn, so the tile leads to a sign-in prompt instead of the passes.
        pressTile(launch(DynamicSectionHomeAppActivity.class), "Movement Pass");
        LoginActivity login = open(signInFromPrompt());
        SignInSteps.signInOnScreens(server, login, "9876543210");
        // After sign-in the app lands on the pass dashboard with the tile's title still carried in
        // the "title" extra.
        assertEquals("Movement Pass", SignInSteps.waitForScreen(MomentPassDashboardActivity.class).getStringExtra("title"));
    }

    @Test
    public void aStillValidApprovedPassOpensInsteadOfANewForm() throws Exception {
        JsonObject approvedNow = new JsonObject();
        // Moves the seeded approved pass's creation time to two hours ago, written in the pattern
        // shown, so that it counts as still valid.
        approvedNow.addProperty("created", LocalDateTime.now().minusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        server.store().update("helpdesk-tickets", "GGM000003", approvedNow);
        MomentPassDashboardActivity passes = openPasses();
        nextStarted();
        passes.findViewById(R.id.create_complaint).performClick();
        // The dialog shows the pass_exsist text; its yes button opens the existing pass's details,
        // passed as the serializable "data" extra.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(passes.getString(R.string.pass_exsist)));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Intent opened = waitForStarted();
        assertEquals(MomentPassComplaintDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("GGM000003", ((GetComplaintsRaisedByUserResponse) opened.getSerializableExtra("data")).getTicketNo());
    }

    @Test
    public void appliedPassWithItsThreeDocumentsReachesTheHelpdesk() throws Exception {
        grantPhotos();
        MomentPassDashboardActivity passes = openPasses();
        passes.findViewById(R.id.create_complaint).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(passes);
        CreateMomentPassGurugramComplaintActivity form = open(asked.intent);
        // The form's lookups are counted on the shared function.php request line; at least four
        // must arrive before the picks.
        waitFor("the purposes", () -> count("GET /helpdesk/scp/function.php") >= 4);
        settle(200);
        // No department is picked, yet the stored ticket shows MCG/GMDA, and the category is
        // Movement Pass without being chosen.
        fill(form, "Asha Devi", "9876543210");
        pick(form, R.id.subCategoryValueTVID, "Medical");
        pick(form, R.id.areaValueTVID, "Old Gurugram");
        ((EditText) form.findViewById(R.id.location_edit)).setText("Sector 4, Old Gurugram");
        ((EditText) form.findViewById(R.id.description)).setText("HR26CD5678");
        ((EditText) form.findViewById(R.id.etReason)).setText("Dialysis");
        // Three separate slots (the applicant's photo, an identity proof, an authority letter)
        // each get their own file.
        attachPhoto(form, form.findViewById(R.id.llAttachments), "me.jpg");
        attachPhoto(form, form.findViewById(R.id.tvIdentity), "id.jpg");
        attachPhoto(form, form.findViewById(R.id.tvAuthLetter), "letter.jpg");
        form.findViewById(R.id.proceed_button).performClick();
        waitFor("the pass", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JsonObject pass = tickets("9876543210").get(3);
        // Ward 8 follows from the Old Gurugram area; the vehicle number typed into the description
        // field and the reason are stored together as "HR26CD5678$$Dialysis".
        assertEquals("Movement Pass|Medical|Old Gurugram|8|MCG/GMDA|HR26CD5678$$Dialysis|open", String.join("|",
                pass.get("griv_cate").getAsString(), pass.get("griv_sub_cate").getAsString(), pass.get("area").getAsString(),
                pass.get("ward_no").getAsString(), pass.get("department").getAsString(),
                pass.get("description").getAsString(), pass.get("status").getAsString()));
        // The three uploaded files come back as one comma-separated string with one URL per slot.
        assertEquals(3, pass.get("image").getAsString().split(",").length);
    }

    @Test
    public void aOneLetterNameIsRefused() throws Exception {
        signIn();
        CreateMomentPassGurugramComplaintActivity form = launch(CreateMomentPassGurugramComplaintActivity.class,
                new Intent().putExtra("title", "Movement Pass"));
        fill(form, "A", "9876543210");
        form.findViewById(R.id.proceed_button).performClick();
        // The one-letter name is refused on the device with the enter_valid_name text, and no
        // create request reaches the server.
        assertEquals(form.getString(R.string.enter_valid_name), lastToast());
        assertEquals(0, count("POST /helpdesk/scp/ticketcreate.php"));
    }

    @Test
    public void approvedPassUploadsItsQrCodeAndDownloadsAsPdf() throws Exception {
        grantPhotos();
        MomentPassDashboardActivity passes = openPasses();
        RecyclerView list = passes.findViewById(R.id.complaints_all_issues_recyler_view);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Position 0 is the user's only pass, the approved GGM000003.
        list.getAdapter().bindViewHolder(holder, 0);
        nextStarted();
        holder.itemView.findViewById(R.id.card_view).performClick();
        MomentPassComplaintDetailsActivity details = open(waitForStarted());
        // Opening the approved pass's details posts its QR image to the file service; the test
        // waits for that one upload before reading the screen.
        waitForRequests("POST /afs/1.0.0/files/image", 1);
        List<String> texts = texts(details);
        assertInOrder(texts, "GGM000003", "Approved");
        assertTrue(texts.toString(), texts.contains("HR26AB1234") && texts.contains("Hospital visit") && texts.contains("Medical"));

        nextStarted();
        details.findViewById(R.id.btDownload).performClick();
        // The download is given ten seconds of scheduler time before the viewer intent is awaited.
        advance(10000);
        Intent viewer = waitForStarted();
        // Action and type are joined, so one assertion reports both.
        assertEquals(Intent.ACTION_VIEW + " application/pdf", viewer.getAction() + " " + viewer.getType());
        // The PDF is named after the pass number under the app's folder in external storage; a
        // nonzero length means it was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".mycity/city.example/PDF_MP/MovementPass_GGM000003.pdf").length() > 0);
    }

    @Test
    public void theHelplineOfThePassesDialsTheLocalNumber() throws Exception {
        // CALL_PHONE is granted first so the tap can start the dial intent directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MomentPassDashboardActivity passes = openPasses();
        nextStarted();
        passes.findViewById(R.id.phone_number).performClick();
        // The dashboard's helpline number is 1950.
        assertEquals("tel:1950", waitForStarted().getDataString());
    }

    @Test
    public void theHelplineOnAPassDialsTheLocalNumber() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        RecyclerView list = openPasses().findViewById(R.id.complaints_all_issues_recyler_view);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        nextStarted();
        holder.itemView.findViewById(R.id.card_view).performClick();
        MomentPassComplaintDetailsActivity details = open(waitForStarted());
        nextStarted();
        details.findViewById(R.id.tvHelpLine).performClick();
        // The details screen dials the same 1950 as the dashboard.
        assertEquals("tel:1950", waitForStarted().getDataString());
    }

    /**
     * Both forms share these two field ids for the applicant's name and phone.
     */
    private static void fill(Activity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextPhone)).setText(phone);
    }
}
