/*
 * UI tests for the grievance dashboard. They cover the newest-first list of the user's complaints,
 * map mode's markers, search from the action bar, the tabs, and the details screen with its
 * pictures and attachments. They also check a guard against opening the details twice. Each test
 * starts from the harness's openDashboard.
 */
package com.peltalia.grievances.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ComplaintsDashboardActivityTest extends GrievanceHarness {

    @Test
    public void homeTileShowsTheUsersComplaintsNewestFirst() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        // Header and tab come first. Then Streetlight Out comes before Water Leakage, each
        // followed by its description and status, so the newest is first.
        assertInOrder(texts(screen), "GRIEVANCES", "My Grievances", "Streetlight Out", "Three streetlights dark on NH-415 service road",
                "Raised", "Water Leakage", "Pipe burst near the Ganga Market bus stop", "In Progress");
        // Other citizens' complaints are not listed.
        assertFalse("another citizen's complaint", texts(screen).contains("Garbage Pile"));
    }

    @Test
    public void mapModeMarksEachComplaintWhereItIs() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(true);
        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(false);

        // Turning map mode on and off leaves one marker per complaint, in list order.
        assertEquals(2, map.markers.size());
        // The latitude of the first marker and the longitude of the second are matched to within
        // 1e-6.
        assertEquals(27.0960, map.markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(93.6053, map.markers.get(1).getPosition().longitude, 1e-6);
    }

    @Test
    public void theSearchBoxInTheActionBarKeepsTheComplaintsWhoseTitleMatches() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();
        View searchItem = screen.findViewById(ViewIds.action_search_complaints);
        // The search item must be visible in the action bar, not hidden in the overflow menu.
        assertTrue("the search item is on screen", searchItem != null && searchItem.isShown());
        searchItem.performClick();
        settle(100);
        // The SearchView is found by walking the window's view tree.
        SearchView search = (SearchView) findView(screen.getWindow().getDecorView(), v -> v instanceof SearchView && v.isShown());

        // Passing false sets the text without submitting, so the list filters as the user types.
        search.setQuery("leak", false);
        settle(100);
        assertTrue(texts(screen).contains("Water Leakage"));
        assertFalse(texts(screen).contains("Streetlight Out"));

        // Clearing the query brings back every complaint.
        search.setQuery("", false);
        settle(100);
        assertTrue(texts(screen).containsAll(List.of("Water Leakage", "Streetlight Out")));
    }

    @Test
    public void theAllTabTurnsToAPageOfItsOwn() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();
        TabLayout tabs = screen.findViewById(ViewIds.tabs);
        // The second tab is "All Grievances".
        assertEquals("All Grievances", String.valueOf(tabs.getTabAt(1).getText()));

        tabs.getTabAt(1).select();
        settle(100);

        // Selecting that tab moves the ViewPager to page 1.
        assertEquals(1, ((ViewPager) screen.findViewById(ViewIds.container)).getCurrentItem());
    }

    @Test
    public void aRowOpensItsDetails() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();

        Intent details = tapTile(screen, "Water Leakage");
        assertEquals(ComplaintDetails.class.getName(), details.getComponent().getClassName());
        // The row's task id travels as the "issueId" extra.
        assertEquals("task-1", details.getStringExtra("issueId"));
        ComplaintDetails shown = open(details);

        // The details screen writes the status as "In-Progress", while the list writes it as "In
        // Progress".
        assertInOrder(texts(shown), "GRIEVANCE DETAILS", "Pipe burst near the Ganga Market bus stop", "In-Progress");
        assertTrue(texts(shown).toString(), texts(shown).contains("task-1"));
    }

    @Test
    public void theDetailsOpenTheComplaintsPictures() throws Exception {
        ComplaintDetails details = open(tapTile(openDashboard(), "Water Leakage"));

        // The picture opens a pager that holds the complaint's one picture.
        details.findViewById(ViewIds.issue_pic).performClick();
        ComplaintsDetailsImages pager = open(waitForStarted());
        assertEquals(1, ((ViewPager) pager.findViewById(ViewIds.issue_pics)).getAdapter().getCount());

        RecyclerView grid = details.findViewById(ViewIds.attachments_rv);
        // The attachment grid fills asynchronously, so the test waits for its one cell.
        waitFor("the attachment grid", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(ViewIds.image_attach).performClick();
        ImageFullScreenActivity full = open(waitForStarted());
        assertTrue(texts(full).toString(), texts(full).contains("ATTACHMENTS"));
    }

    @Test
    public void aSecondTapWhileTheDetailsOpenOpensThemOnlyOnce() throws Exception {
        ComplaintsDashboardActivity screen = openDashboard();
        View row = find(screen.getWindow().getDecorView(), "Water Leakage");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // Drains any intent started earlier, so the next check sees only the one this tap starts.
        nextStarted();

        // Real touch events are used instead of performClick, so the row takes the same path as a
        // finger.
        touch(row);
        assertEquals(ComplaintDetails.class.getName(), waitForStarted().getComponent().getClassName());
        touch(row);
        settle(200);
        // The second tap, while the details are still open, starts nothing.
        assertNull("the details opened twice", nextStarted());

        // Back on the list, its window has the focus again and the row opens the details again.
        ReflectionHelpers.callInstanceMethod(row.getViewTreeObserver(), "dispatchOnWindowFocusChange",
                ClassParameter.from(boolean.class, true));
        // After the focus change, the same row opens the same complaint again.
        touch(row);
        assertEquals("task-1", waitForStarted().getStringExtra("issueId"));
    }

    /** A finger's tap on the view: down and up inside it. */
    private static void touch(View view) {
        // Down and up at point (2, 2) inside the view, 50 ms apart.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }
}
