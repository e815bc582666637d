/*
 * Drives the helpdesk complaint screens end to end against the test server that the harness
 * exposes as server, covering the user's list, the details screen and the create form. Most tests
 * sign in, open the dashboard from its home tile or launch the form directly, and wait for the
 * form's or list's lookup requests before acting on views. They then check what the server stored
 * through tickets(...). The seeded user starts with three tickets, so a newly created one is the
 * entry at index 3 and the list grows from three rows to four.
 */
package com.peltalia.mycity.gurugramcomplaints;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.gurugramcomplaints.activity.CreateGurugramComplaintActivity;
import com.peltalia.mycity.gurugramcomplaints.activity.GurugramComplaintDetailsActivity;
import com.peltalia.mycity.gurugramcomplaints.activity.GurugramComplaintsDashboardActivity;
import com.peltalia.mycity.utils.helper.AppPreferences;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helpdesk complaints: the user's list, raising a complaint, a complaint's details. */
public class GurugramComplaintsTest extends ComplaintsHarness {

    /**
     * Request line counted to know the screens' lookups have reached the server: the tests wait
     * for one when only the list is open, three when the form is launched alone, and four when the
     * dashboard's request came before the form's three.
     */
    private static final String TICKETS = "GET /helpdesk/scp/function.php";

    /**
     * The home tile must start the dashboard activity, and the seeded user's three complaints must
     * be listed before it is returned.
     */
    private GurugramComplaintsDashboardActivity openDashboard() throws Exception {
        signIn();
        Intent started = tapHomeTile("Complaints");
        assertEquals(GurugramComplaintsDashboardActivity.class.getName(), started.getComponent().getClassName());
        GurugramComplaintsDashboardActivity dashboard = open(started);
        waitForComplaints(dashboard, 3);
        return dashboard;
    }

    /**
     * Looked up again on each call, so every check in a wait condition reads the current view.
     */
    private static RecyclerView complaints(Activity dashboard) {
        return dashboard.findViewById(R.id.complaints_all_issues_recyler_view);
    }

    /**
     * Holds only when the adapter exists, has exactly n items and the list is on screen; a stale
     * count, such as 3 while waiting for 4 after a new ticket, keeps the wait going.
     */
    private static void waitForComplaints(Activity dashboard, int n) {
        waitFor(n + " complaints", () -> complaints(dashboard).getAdapter() != null
                && complaints(dashboard).getAdapter().getItemCount() == n && complaints(dashboard).isShown());
    }

    @Test
    public void homeTileListsTheUsersComplaintsNewestFirst() throws Exception {
        GurugramComplaintsDashboardActivity dashboard = openDashboard();
        List<List<String>> rows = rows(complaints(dashboard));
        // Rows run newest first, GGM000004, GGM000003, then GGM000001; GGM000002 is not among the
        // three rows.
        assertTrue(rows.toString(), rows.get(0).contains("Ticket: GGM000004") && rows.get(0).contains("Lights off near the school"));
        assertTrue(rows.toString(), rows.get(1).contains("Ticket: GGM000003") && rows.get(1).contains("Movement Pass"));
        assertTrue(rows.toString(), rows.get(2).contains("Ticket: GGM000001") && rows.get(2).contains("closed"));
    }

    @Test
    public void numberWithoutComplaintsShowsNoneFound() {
        signIn();
        // The stored mobile number is changed after signIn, so the list request asks for a number
        // that has no tickets on the server.
        new AppPreferences().setUDMobileNumber(app(), "+919733221100");
        // Launched directly, since openDashboard waits for three rows that never come here.
        GurugramComplaintsDashboardActivity dashboard = launch(GurugramComplaintsDashboardActivity.class,
                new Intent().putExtra("title", "Complaints"));
        waitForRequests(TICKETS, 1);
        TextView none = dashboard.findViewById(R.id.no_complaints);
        waitFor("no complaints", none::isShown);
        // Whitespace runs are collapsed and trimmed, so line breaks in the layout's text do not
        // affect the comparison.
        assertEquals("No Complaints found", none.getText().toString().replaceAll("\\s+", " ").trim());
    }

    @Test
    public void rowOpensTheComplaintsDetails() throws Exception {
        GurugramComplaintsDashboardActivity dashboard = openDashboard();
        // A holder is created and bound by hand at position 2, the oldest row (GGM000001), so its
        // card's click handler is the one exercised.
        RecyclerView.ViewHolder holder = complaints(dashboard).getAdapter().createViewHolder(complaints(dashboard), 0);
        complaints(dashboard).getAdapter().bindViewHolder(holder, 2);
        View card = holder.itemView.findViewById(R.id.card_view);
        // Called before the click, so the waitForStarted that follows picks up the activity this
        // click starts.
        nextStarted();
        card.performClick();
        GurugramComplaintDetailsActivity details = open(waitForStarted());
        List<String> texts = texts(details);
        assertInOrder(texts, "Ticket: GGM000001", "Bin overflowing since Monday");
        assertTrue(texts.toString(), texts.contains("Complaints Area: Sector 14") && texts.contains("Complaints Ward: 15")
                && texts.contains("Complaints Location: Sector 14 Market, Gurugram") && texts.contains("Complaints Status: closed"));
    }

    @Test
    public void raisedComplaintWithPhotoReachesTheHelpdeskAndTheList() throws Exception {
        grantPhotos();
        GurugramComplaintsDashboardActivity dashboard = openDashboard();
        dashboard.findViewById(R.id.create_complaint).performClick();
        // The form is started for a result; the captured intent is reused later to hand the
        // dashboard RESULT_OK.
        ShadowActivity.IntentForResult asked = startedForResult(dashboard);
        CreateGurugramComplaintActivity form = open(asked.intent);
        waitForRequests(TICKETS, 4);
        fill(form);
        attachPhoto(form, form.findViewById(R.id.attachments), "bin.jpg");
        form.findViewById(R.id.proceed_button).performClick();
        // The form finishing is the sign that the ticket request completed.
        waitFor("the ticket", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JsonObject ticket = tickets("9876543210").get(3);
        assertEquals("GGM000005", ticket.get("ticket_no").getAsString());
        // Joined with "|" so a single assertion shows every field at once; ward 27 is the value
        // the form filled in after the area was picked.
        assertEquals("Sanitation|Garbage|Garbage not collected|DLF Phase 1|27|Asha", String.join("|",
                ticket.get("department").getAsString(), ticket.get("griv_cate").getAsString(),
                ticket.get("griv_sub_cate").getAsString(), ticket.get("area").getAsString(),
                ticket.get("ward_no").getAsString(), ticket.get("user_name").getAsString()));
        String image = ticket.get("image").getAsString();
        // A single photo yields one attachment URL with no comma, unlike the three comma-joined
        // URLs of a movement pass.
        assertTrue(image, image.startsWith(server.baseUrl() + "/helpdesk/attachments/") && !image.contains(","));

        // Delivering the result makes the dashboard list again, now four rows with the new ticket
        // first.
        shadowOf(dashboard).receiveResult(asked.intent, Activity.RESULT_OK, null);
        waitForComplaints(dashboard, 4);
        assertTrue(rows(complaints(dashboard)).get(0).contains("Ticket: GGM000005"));
    }

    @Test
    public void aPhotoThatCannotBeCopiedToTheDocumentsStillReachesTheHelpdesk() throws Exception {
        grantPhotos();
        signIn();
        // a file stands where the app's folder in the documents would be made
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        documents.mkdirs();
        // createNewFile returns true only when it created the file, so the blocking file is known
        // to be new.
        assertTrue(new File(documents, ".mycity").createNewFile());
        CreateGurugramComplaintActivity form = launch(CreateGurugramComplaintActivity.class,
                new Intent().putExtra("title", "Complaints"));
        // Three lookups, as the form runs without the dashboard's list request before it.
        waitForRequests(TICKETS, 3);
        fill(form);
        attachPhoto(form, form.findViewById(R.id.attachments), "bin.jpg");
        form.findViewById(R.id.proceed_button).performClick();
        waitFor("the ticket", form::isFinishing);
        String image = tickets("9876543210").get(3).get("image").getAsString();
        // The upload still happens, so the ticket carries an attachment URL even though the copy
        // into the documents folder cannot be made.
        assertTrue(image, image.startsWith(server.baseUrl() + "/helpdesk/attachments/"));
    }

    /**
     * Picks department, grievance, subcategory and area, then types the location and description.
     */
    private static void fill(CreateGurugramComplaintActivity form) {
        pick(form, R.id.departmentTypeValueTVID, "Sanitation");
        pick(form, R.id.grievanceTypeValueTVID, "Garbage");
        pick(form, R.id.subCategoryValueTVID, "Garbage not collected");
        pick(form, R.id.areaValueTVID, "DLF Phase 1");
        TextView ward = form.findViewById(R.id.grievancewardTVI);
        // The ward is filled in by the app from the chosen area; typing waits until it reads 27.
        waitFor("the ward", () -> "27".equals(ward.getText().toString()));
        ((EditText) form.findViewById(R.id.location_edit)).setText("Block C, DLF Phase 1");
        ((EditText) form.findViewById(R.id.description)).setText("Not collected for three days");
    }

    @Test
    public void helpdeskRefusesATicketWithoutTheUsersName() {
        signIn();
        // A first name of just a space is stored, so the ticket request carries no usable user
        // name.
        new AppPreferences().setUDFirstName(app(), " ");
        CreateGurugramComplaintActivity form = launch(CreateGurugramComplaintActivity.class,
                new Intent().putExtra("title", "Complaints"));
        waitForRequests(TICKETS, 3);
        fill(form);
        form.findViewById(R.id.proceed_button).performClick();
        // Waiting for the POST means the server has seen the request before the toast is read.
        waitForRequests("POST /helpdesk/scp/ticketcreate.php", 1);
        assertEquals("Unable to create Complaints", lastToast().replaceAll("\\s+", " ").trim());
        // The form stays open and the user still has only the three seeded tickets.
        assertTrue(!form.isFinishing() && tickets("9876543210").size() == 3);
    }

    @Test
    public void proceedWithoutDepartmentAsksForIt() throws Exception {
        signIn();
        CreateGurugramComplaintActivity form = launch(CreateGurugramComplaintActivity.class,
                new Intent().putExtra("title", "Complaints"));
        ((EditText) form.findViewById(R.id.description)).setText("Streetlight out");
        form.findViewById(R.id.proceed_button).performClick();
        // Whitespace is collapsed but not trimmed here; no create request is made because the
        // missing department stops the form first.
        assertEquals("Please select Complaints department", lastToast().replaceAll("\\s+", " "));
        assertEquals(0, count("POST /helpdesk/scp/ticketcreate.php"));
    }
}
