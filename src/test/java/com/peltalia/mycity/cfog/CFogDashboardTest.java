/*
 * Robolectric tests of the pond-monitoring screens against the stub server's seed data: the home
 * tile leading to the dashboard, the dashboard's pond list and totals, the details screen drawing
 * a pond's outline and listing its devices and diseases, and the notifications screen. Every test
 * signs in first, then launches each screen itself from the intent the previous screen asked to
 * start, since Robolectric only records that request. Lists load in the background, so each test
 * waits on the main looper until the rows arrive. Some tests change the stub server's store first
 * to reach the empty and refused cases.
 */
package com.peltalia.mycity.cfog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltalia.mycity.TestMap;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.view.ui.CFogDiseasesDetailsActivity;
import com.peltalia.mycity.cfog.view.ui.CFogNotificationsActivity;
import com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity;
import com.peltalia.mycity.cfog.view.ui.cFogDetailsActivity;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.nextScreen;
import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CFogDashboardTest extends CfogHarness {

    @Test
    public void theHomeTileOpensTheUsersPondsWithTheirCountsAndARowOpensItsDetails() {
        signIn();
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the pond tile", () -> texts(home).contains("Monitor My Pond"));
        tile(home, "Monitor My Pond").performClick();
        Intent intent = nextScreen();
        assertEquals(cFogDashboardActivity.class.getName(), intent.getComponent().getClassName());

        cFogDashboardActivity screen = launch(cFogDashboardActivity.class, intent);
        RecyclerView ponds = screen.findViewById(R.id.ponds_recycler_view);
        // Two rows: the two ponds the signed-in user owns, out of all the records the seed store
        // holds.
        waitFor("the ponds", () -> ponds.getAdapter() != null && ponds.getAdapter().getItemCount() == 2);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Welcome to Aquaculture", "Doimukh Pond 1", "Doimukh Pond 2", "Bad", "1.5 Acre")));
        // The store also holds a farm and another farmer's pond, so this shows the dashboard lists
        // only this user's ponds.
        assertFalse("a farm and another farmer's pond are not listed", shown.contains("Nirjuli Paddy Field") || shown.contains("Banderdewa Pond"));
        assertEquals("2", ((TextView) screen.findViewById(R.id.totalpond_count)).getText().toString());
        // The totals come from the same response: 2 ponds, and 3 devices counted across both of
        // them.
        assertEquals("3", ((TextView) screen.findViewById(R.id.total_devices_count)).getText().toString());

        // Position 1 is the second pond. Its row must pass the whole Pond, serialized, under
        // "pond_details" for the details screen to read.
        ponds.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(cFogDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("pond-2", ((Pond) details.getSerializableExtra("pond_details")).getId());
    }

    @Test
    public void thePondDetailsDrawTheOutlineAndListDevicesAndDiseasesWhichOpenTheirDetails() {
        signIn();
        cFogDetailsActivity screen = launch(cFogDetailsActivity.class, new Intent().putExtra("pond_details", pond("pond-2")));
        TestMap map = TestMap.newMap();
        // No map renders under the host and onMapReady is never called, so the test hands the
        // screen a TestMap and later reads the polygons it recorded.
        screen.onMapReady(map.map);
        RecyclerView list = screen.findViewById(R.id.devices_list);
        // Four rows: the pond's two devices (rows 0 and 1), followed by its two diseases (rows 2
        // and 3).
        waitFor("the diseases", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(5, map.polygons.get(0).getPoints().size());
        assertEquals(android.graphics.Color.parseColor("#44a6c7"), map.polygons.get(0).getFillColor());
        assertTrue(texts(screen).contains("Doimukh Pond 2"));
        // The row shows the DO reading as its label, a newline and then the value with its unit,
        // so the text must match exactly.
        assertTrue(allTexts(row(list, 0)).containsAll(List.of("Inlet probe", "aq-102", "DO \n3.1mg/L")));
        assertTrue(allTexts(row(list, 1)).contains("Outlet probe"));
        assertTrue(allTexts(row(list, 3)).contains("Bacterial: Black Gill"));
        View disease = row(list, 2);
        assertTrue(allTexts(disease).contains("Viral: White Spot Syndrome"));
        disease.performClick();
        Intent opened = nextStarted();
        assertEquals(CFogDiseasesDetailsActivity.class.getName(), opened.getComponent().getClassName());
        CFogDiseasesDetailsActivity details = launch(CFogDiseasesDetailsActivity.class, opened);
        assertTrue(texts(details).containsAll(List.of("White spots on the shell; shrimps gather at the pond edges.",
                "Raise dissolved oxygen; stop feeding for a day.", "Low DO, temperature swings")));
    }

    @Test
    public void pondsGoneSinceTheLastVisitLeaveNoCountsBehind() {
        signIn();
        Intent intent = new Intent().putExtra("type", "MONITOR_MY_POND");
        cFogDashboardActivity first = launch(cFogDashboardActivity.class, intent);
        waitFor("the ponds", () -> "2".equals(((TextView) first.findViewById(R.id.totalpond_count)).getText().toString()));
        // Empties the ponds in the store, so the second launch gets no ponds back. The totals must
        // then fall to 0 and not keep the 2 shown on the first visit.
        server.store().all("cfog-ponds").clear();

        cFogDashboardActivity screen = launch(cFogDashboardActivity.class, intent);
        waitFor("the empty state", () -> screen.findViewById(R.id.no_ponds_available).isShown());
        assertEquals("0", ((TextView) screen.findViewById(R.id.totalpond_count)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.total_devices_count)).getText().toString());
    }

    @Test
    public void aPondWithoutAProductTypeStillShowsItsOutlineAndDevices() {
        signIn();
        // The record is a deep copy, so removing productType leaves the store's own record
        // unchanged.
        JsonObject json = server.store().get("cfog-ponds", "pond-2").deepCopy();
        json.remove("productType");
        Pond pond = new Gson().fromJson(json, Pond.class);
        cFogDetailsActivity screen = launch(cFogDetailsActivity.class, new Intent().putExtra("pond_details", pond));
        TestMap map = TestMap.newMap();
        screen.onMapReady(map.map);
        assertEquals(5, map.polygons.get(0).getPoints().size());
        // Checked without waiting: two rows, the devices only. With a product type the list grew
        // to four.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.devices_list)).getAdapter().getItemCount());
    }

    /**
     * Opens the notifications through the dashboard's button, so that path is tested too, and
     * checks that the dashboard passes its type extra on.
     */
    private CFogNotificationsActivity notifications() {
        cFogDashboardActivity dashboard = launch(cFogDashboardActivity.class, new Intent().putExtra("type", "MONITOR_MY_POND"));
        dashboard.findViewById(R.id.notification_button).performClick();
        Intent intent = nextStarted();
        assertEquals("MONITOR_MY_POND", intent.getStringExtra("type"));
        return launch(CFogNotificationsActivity.class, intent);
    }

    @Test
    public void theNotificationsShowTheLatestAlertOfEachPondDeviceOfTheUser() {
        cfogSignIn();
        CFogNotificationsActivity screen = notifications();
        RecyclerView list = screen.findViewById(R.id.ponds_recycler_view);
        waitFor("the notifications", () -> list.getAdapter() != null);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Doimukh Pond 2", "Dissolved oxygen is low (3.1 mg/L) in Doimukh Pond 2")));
        // One row only: each pond device shows just its latest alert, and the message checked
        // above is that alert.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredCfogSessionEndsItOnTheNotifications() {
        cfogSignIn();
        // With its cfog tokens removed, the stub server refuses the stored cfog session. The
        // screen must then show the toast, clear the cfog logged-in flag and fall back to its
        // empty state.
        server.store().all("cfog-tokens").clear();
        CFogNotificationsActivity screen = notifications();
        waitFor("the refusal", () -> "Authorization Required".equals(lastToast()));
        assertFalse(new AppPreferences().iscFogUserAlreadyLoggedIn(app()));
        assertTrue(screen.findViewById(R.id.no_ponds_available).isShown());
    }
}
