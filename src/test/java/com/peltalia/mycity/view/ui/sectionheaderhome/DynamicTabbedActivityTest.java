/*
 * Tests DynamicTabbedActivity, which shows one tab per sub-module of a home section, each with its
 * own list of CMS rows. The tests check the tab titles and the rows of each tab, and that a chosen
 * tab stays selected. They also check that the loading shimmer and refresh spinner stop, and that
 * a CMS reload broadcast does not duplicate rows. healthServicesLoaded opens Health Services and
 * waits for the first tab's four rows, which most tests start from.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.peltalia.mycity.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DynamicTabbedActivityTest extends CmsHarness {

    @Test
    public void homeTileShowsOneTabPerSubModuleWithItsList() throws Exception {
        Intent intent = tapHomeTile("Health Services");
        assertEquals(DynamicTabbedActivity.class.getName(), intent.getComponent().getClassName());

        int before = moduleRequests();
        DynamicTabbedActivity screen = open(intent);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        loadSubModules(before);

        assertTrue(tabs.isShown());
        // Health Services has two sub-modules, so two tabs, in the order Hospitals then
        // Pharmacies.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Hospitals", tabs.getTabAt(0).getText().toString());
        assertEquals("Pharmacies", tabs.getTabAt(1).getText().toString());
        // Each row is read as label and value pairs in display order; the first hospital row has
        // three pairs.
        assertEquals(Arrays.asList("Hospital Name", "Tomo Riba Institute of Health and Medical Sciences", "Type", "Government",
                "Address", "Naharlagun, Papum Pare 791110"), waitForRows(screen, 4).get(0));
    }

    @Test
    public void anotherTabShowsItsOwnListAndStaysSelected() throws Exception {
        DynamicTabbedActivity screen = healthServicesLoaded();
        TabLayout tabs = screen.findViewById(R.id.tabs);

        tabs.getTabAt(1).select();
        // Waits until both the row count and the first row show the pharmacy list, not the
        // hospital list still on screen.
        waitFor("the pharmacies", () -> rows(list(screen)).size() == 4 && rows(list(screen)).get(0).contains("Lifeline Medicos"));
        // Moves the clock past any delayed callbacks that could reset the tab before the selection
        // is checked.
        advance(1100);
        settle(300);

        assertEquals(1, tabs.getSelectedTabPosition());
        List<List<String>> rows = rows(list(screen));
        assertEquals(Arrays.asList("Pharmacy Name", "City Chemists", "Address", "Zero Point, Itanagar"), rows.get(3));
        // One contents request per tab shown: the first tab at launch and the second on selection.
        assertEquals(2, count("GET /cms/1.0.0/cms-contents/city.example"));
    }

    @Test
    public void theLoadingShimmerAndRefreshSpinnerStopOnceTheRowsShow() throws Exception {
        DynamicTabbedActivity screen = healthServicesLoaded();
        ShimmerFrameLayout shimmer = screen.findViewById(R.id.complaints_all_issues_recyler_view);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh);
        // Both checks are needed: a hidden shimmer could still be animating, and a stopped one
        // could still be shown.
        assertFalse("the shimmer still runs", shimmer.isShown() || shimmer.isAnimationStarted());

        pullToRefresh(swipe);
        // A second schema request marks that the pull-to-refresh reloaded the module.
        waitFor("the reload", () -> count("GET /cms/1.0.0/schemas/city.example") == 2);
        waitForRows(screen, 4);

        assertFalse("the refresh spinner still runs", swipe.isRefreshing());
        assertFalse("the shimmer still runs", shimmer.isShown() || shimmer.isAnimationStarted());
    }

    @Test
    public void aCmsReloadBroadcastShowsEachItemOnce() throws Exception {
        DynamicTabbedActivity screen = healthServicesLoaded();

        // The broadcast names this screen's module, so the open screen reloads.
        app().sendBroadcast(new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.cms").putExtra("moduleId", "mod-health-services"));
        waitFor("the reload", () -> count("GET /cms/1.0.0/schemas/city.example") == 2);
        settle(500);

        List<List<String>> rows = rows(list(screen));
        assertEquals(4, rows.size());
        // A reload that appended to the old rows would give eight rows; equal list and set sizes
        // also rule out duplicates among the four.
        assertEquals(4, new HashSet<>(rows).size());
    }

    /** Opens Health Services from the home and waits for the rows of its first tab. */
    private DynamicTabbedActivity healthServicesLoaded() throws Exception {
        int before = moduleRequests();
        DynamicTabbedActivity screen = launch(DynamicTabbedActivity.class, fromHome("mod-health-services"));
        loadSubModules(before);
        waitForRows(screen, 4);
        return screen;
    }
}
