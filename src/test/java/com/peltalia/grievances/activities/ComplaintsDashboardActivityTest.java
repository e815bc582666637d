package com.peltalia.grievances.activities;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;

import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ComplaintsDashboardActivityTest extends GrievanceHarness {

    /** Signs in, taps the Grievances tile and waits for the list of the user's complaints. */
    ComplaintsDashboardActivity openDashboard() throws Exception {
        signIn();
        Intent intent = tapHomeTile("Grievances");
        assertEquals(ComplaintsDashboardActivity.class.getName(), intent.getComponent().getClassName());
        ComplaintsDashboardActivity screen = open(intent);
        mapReady(AllIssuesFragment.currentInstance);
        advance(2000);
        waitFor("the complaints", () -> texts(screen).contains("Water Leakage"));
        return screen;
    }

    @Test
    public void homeTileShowsTheUsersComplaintsNewestFirst() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        assertInOrder(texts(screen), "GRIEVANCES", "My Grievances", "Streetlight Out", "Three streetlights dark on NH-415 service road",
                "Raised", "Water Leakage", "Pipe burst near the Ganga Market bus stop", "In Progress");
        assertFalse("another citizen's complaint", texts(screen).contains("Garbage Pile"));
    }

    @Test
    public void mapModeMarksEachComplaintWhereItIs() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(true);
        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(false);

        assertEquals(2, markers.size());
        assertEquals(27.0960, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(93.6053, markers.get(1).getPosition().longitude, 1e-6);
    }

    @Test
    public void searchKeepsTheMatchingComplaints() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        screen.getDashboardListener().onRefresh("progress");
        settle(100);

        assertTrue(texts(screen).contains("Water Leakage"));
        assertFalse(texts(screen).contains("Streetlight Out"));
    }

    @Test
    public void aRowOpensItsDetails() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        Intent details = tapTile(screen, "Water Leakage");
        assertEquals(ComplaintDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("task-1", details.getStringExtra("issueId"));
        ComplaintDetails shown = open(details);

        assertInOrder(texts(shown), "GRIEVANCE DETAILS", "Pipe burst near the Ganga Market bus stop", "In-Progress");
        assertTrue(texts(shown).toString(), texts(shown).contains("task-1"));
    }
}
