/*
 * Exercises the CCTV Cameras, Live Buses, Points of Interest and Waste Vehicles screens. Each test
 * opens a screen from its home tile, gives it the test map and checks it through map.markers
 * (count, title, snippet, icon, position), its count fields, marker dialogs, list rows and search
 * box. The live-bus tests move the clock to check the five-minute refetch. They also check that a
 * refetch keeps the search and that no fetch follows once the screen is destroyed. routeCounts and
 * menuList pull values out of the route panel and out of a popup menu's list.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltalia.gurugramsmartsolutions.DrawableResources;
import com.peltalia.gurugramsmartsolutions.SmartHarness;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.mycity.TestMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The smart-city map screens of the home grid, on the stub server's data sets. */
public class SmartMapScreensTest extends SmartHarness {

    /**
     * Compared by count(GET_DATA) before and after clock moves, so exactly one refetch can be
     * asserted for each five minutes.
     */
    private static final String GET_DATA = "POST /citizen/1.0.0/connector/city-portal.example/get-data";

    @Test
    public void camerasShowOnTheMapWithTheirCountsAndTheCamerasOfOnePoint() throws Exception {
        // Opening and mapReady done in two steps work like openFromHome, but without its check of
        // the target class.
        CamerasActivity screen = open(tapHomeTile("CCTV Cameras"));
        mapReady(screen);
        // There are four cameras. The first marker has the online icon and the second the error
        // icon, and the totals are 4, split 2 online and 2 offline.
        waitFor("the camera markers", () -> map.markers.size() == 4);

        assertEquals(DrawableResources.online_cameras, TestMap.icon(map.markers.get(0)));
        assertEquals(DrawableResources.error_camera, TestMap.icon(map.markers.get(1)));
        assertEquals("4", text(screen, ViewIds.total_cameras_value));
        assertEquals("2", text(screen, ViewIds.online_cameras_value));
        assertEquals("2", text(screen, ViewIds.offline_camera_value));

        // The first marker stands for a point with two cameras. Its dialog lists them as radio
        // buttons labelled with name and status, and picking one shows its details.
        screen.onMarkerClick(map.marker(0));
        ListView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.locations_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds row 1 by itself, so the row can be clicked without the list being laid
        // out.
        RadioButton second = list.getAdapter().getView(1, null, list).findViewById(ViewIds.unit);
        assertEquals("Sector 29 Market Parking (Status: Offline)", second.getText().toString());
        second.performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains(": Sector 29 Market Parking"));
        assertTrue(dialogTexts().contains(": Offline"));
    }

    @Test
    public void aCameraSearchBeforeTheMapIsReadyIsKept() throws Exception {
        // mapReady is never called here. Search text typed before the map arrives must still be in
        // effect, and that is seen in the clear-search button being visible.
        CamerasActivity screen = open(tapHomeTile("CCTV Cameras"));
        ((EditText) screen.findViewById(ViewIds.search_contacts)).setText("sector");
        advance(100);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(ViewIds.clear_search).getVisibility());
    }

    @Test
    public void liveBusesShowPerRouteAndAreFetchedAgainEveryFiveMinutesWhileOpen() throws Exception {
        // The controller is kept so the test can later pause, stop and destroy the screen and
        // check that the timed fetch ends.
        ActivityController<LiveBusActivity> opened = Robolectric.buildActivity(LiveBusActivity.class, tapHomeTile("Live Buses")).setup();
        LiveBusActivity screen = opened.get();
        mapReady(screen);
        waitFor("the bus markers", () -> map.markers.size() == 3);
        assertEquals("HR55AB1021", map.markers.get(0).getTitle());
        // routeCounts gives total buses, average passengers and then the count for each route. The
        // values are [3, 21, 2, 1] with three buses and become [4, 16, 2, 2] once a bus on the
        // second route is added.
        assertEquals("[3, 21, 2, 1]", routeCounts(screen).toString());

        // The added bus carries only its number, route and position. It goes into the store, so
        // only a later fetch can bring it to the screen.
        JsonObject bus = JsonParser.parseString("{\"bus_no\":\"HR55EF3300\",\"bus_route\":\"Route 212\",\"latitude\":\"28.45\",\"longitude\":\"77.05\"}").getAsJsonObject();
        server.store().insert("live-buses", bus);
        // before is taken after the first load, so the assertion counts only the timed refetch.
        int before = count(GET_DATA);
        // 300000 ms is five minutes.
        advance(300000);
        waitFor("the refreshed buses", () -> map.markers.size() == 4);
        assertEquals(before + 1, count(GET_DATA));
        assertEquals("[4, 16, 2, 2]", routeCounts(screen).toString());

        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(false);
        // With map_list_cb unchecked the list is shown. Its first row holds the bus number, the
        // time 02-05-2024 09:30:00 and the operator text.
        RecyclerView buses = screen.findViewById(ViewIds.live_bus_recycler);
        assertEquals(4, buses.getAdapter().getItemCount());
        String first = rows(buses).get(0).toString();
        assertTrue(first, first.contains("HR55AB1021") && first.contains("02-05-2024 09:30:00") && first.contains("GMCBL"));
        // After destroy, another five minutes must add no request, so the count stays at before +
        // 1.
        opened.pause().stop().destroy();
        advance(300000);
        settle(300);
        assertEquals(before + 1, count(GET_DATA));
    }

    @Test
    public void aRefreshKeepsTheBusSearch() throws Exception {
        LiveBusActivity screen = mapReady(open(tapHomeTile("Live Buses")));
        waitFor("the bus markers", () -> map.markers.size() == 3);
        ((EditText) screen.findViewById(ViewIds.search_contacts)).setText("HR55AB1021");
        // The search takes effect without any clock move and leaves one marker. After the refresh
        // there must still be one marker, with the same title.
        assertEquals(1, map.markers.size());

        int before = count(GET_DATA);
        advance(300000);
        // The wait is on the request count, and settle(300) then lets the response be drawn before
        // the markers are counted.
        waitFor("the refresh", () -> count(GET_DATA) == before + 1);
        settle(300);
        assertEquals(1, map.markers.size());
        assertEquals("HR55AB1021", map.markers.get(0).getTitle());
    }

    @Test
    public void pointsOfInterestOfTheCheckedTypeShowAndTheSearchNarrowsThem() throws Exception {
        POIActivity screen = open(tapHomeTile("Points of Interest"));
        mapReady(screen);
        // The type buttons are built only after the map is ready, so the test waits for the
        // RadioGroup before reading its three children.
        waitFor("the type buttons", () -> screen.findViewById(ViewIds.buttons_layout) != null);
        RadioGroup types = screen.findViewById(ViewIds.buttons_layout);
        assertEquals(3, types.getChildCount());
        assertEquals("Police Station", ((RadioButton) types.getChildAt(0)).getText().toString());

        ((RadioButton) types.getChildAt(0)).setChecked(true);
        // Checking Police Station shows two markers with the police icon. Each snippet is "Name:
        // ..." and "Category: ..." on two lines.
        advance(100);
        assertEquals(2, map.markers.size());
        assertEquals(DrawableResources.police, TestMap.icon(map.markers.get(0)));
        assertEquals("Name: DLF Phase 2 Police Post\nCategory: Police", map.markers.get(1).getSnippet());

        ((EditText) screen.findViewById(ViewIds.search_contacts)).setText("phase");
        // "phase" narrows the two stations to one.
        advance(100);
        assertEquals(1, map.markers.size());
        ((EditText) screen.findViewById(ViewIds.search_contacts)).setText("");
        // An empty search brings back both markers of the checked type.
        advance(100);
        assertEquals(2, map.markers.size());
    }

    @Test
    public void wasteVehiclesShowWithTheCountsOfVehiclesBinsAndSitesAndCleaningVehiclesOnRequest() throws Exception {
        SWMActivity screen = open(tapHomeTile("Waste Vehicles"));
        mapReady(screen);
        // Markers and the bin count are polled together, since both must be shown. The joined
        // counts read total 3, then 2 and 1, then 1, 1 and 1, in the order of the fields.
        waitFor("the vehicle markers and counts", () -> map.markers.size() == 3 && text(screen, ViewIds.bins_value).equals("5"));
        assertEquals(DrawableResources.green_big_swm, TestMap.icon(map.markers.get(0)));
        assertEquals(DrawableResources.red_swm, TestMap.icon(map.markers.get(1)));
        assertEquals("3 2 1 1 1 1", text(screen, ViewIds.total_vehicles_value) + " " + text(screen, ViewIds.primary_vehicles_value)
                + " " + text(screen, ViewIds.secondary_vehicles_value) + " " + text(screen, ViewIds.running_vehicles_value)
                + " " + text(screen, ViewIds.idle_vehicles_value) + " " + text(screen, ViewIds.not_started_vehicles_value));
        // The site counts are read in the order of the fields named, giving 2 1 1 1 2.
        assertEquals("2 1 1 1 2", text(screen, ViewIds.total_paring_value) + " " + text(screen, ViewIds.total_fcts_value)
                + " " + text(screen, ViewIds.total_plant_value) + " " + text(screen, ViewIds.khatta_point_value)
                + " " + text(screen, ViewIds.mts_point_value));

        screen.onMarkerClick(map.marker(0));
        // The first vehicle's dialog must hold these values in this order, each after its label
        // and colon.
        assertInOrder(dialogTexts(), ": GGN-TR-01", ": 22 Kmph", ": Ward 12", ": Sector 14 Market", ": 14.50 Kms", ": Running", ": Eco Green");
        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(false);
        RecyclerView list = screen.findViewById(ViewIds.live_bus_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(1).toString(), rows(list).get(1).toString().contains("Palam Vihar Block C"));

        // Filter opens a popup window, and menuList finds its ListView. Item 1 narrows the map to
        // two markers, the first titled SWP-301 at latitude 28.4530.
        screen.findViewById(ViewIds.filter).performClick();
        ListView menu = menuList(org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, 1, 1);
        advance(100);
        assertEquals(2, map.markers.size());
        assertEquals("Vehicle ID: SWP-301", map.markers.get(0).getTitle());
        assertEquals(28.4530, map.markers.get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void aWasteVehicleWithoutASpeedIsListedWithADash() throws Exception {
        // The first vehicle loses its SPEED field, and its list row must show "-" where the speed
        // would be.
        server.store().all("swm-vehicles").get(0).remove("SPEED");
        SWMActivity screen = open(tapHomeTile("Waste Vehicles"));
        mapReady(screen);
        waitFor("the vehicle markers", () -> map.markers.size() == 3);
        ((CheckBox) screen.findViewById(ViewIds.map_list_cb)).setChecked(false);
        RecyclerView list = screen.findViewById(ViewIds.live_bus_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0).toString(), rows(list).get(0).toString().contains(": -,"));
    }

    @Test
    public void aWasteVehicleSearchWithoutMatchesEmptiesTheMap() throws Exception {
        SWMActivity screen = open(tapHomeTile("Waste Vehicles"));
        mapReady(screen);
        waitFor("the vehicle markers", () -> map.markers.size() == 3);

        ((EditText) screen.findViewById(ViewIds.search_contacts)).setText("nowhere");
        // A search that matches no vehicle leaves the map with no markers.
        advance(100);
        assertEquals(0, map.markers.size());
    }

    /** The values of the route panel: total buses, average passengers, then buses per route. */
    private static List<String> routeCounts(LiveBusActivity screen) {
        // Each row of the route panel is built with getView, and its value is read from
        // idle_vehicles_value, an id the row layout reuses.
        ListView routes = screen.findViewById(ViewIds.live_bus_aggregate_count);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < routes.getAdapter().getCount(); i++) {
            counts.add(((TextView) routes.getAdapter().getView(i, null, routes).findViewById(ViewIds.idle_vehicles_value)).getText().toString());
        }
        return counts;
    }

    /** The list of a popup menu's window. */
    private static ListView menuList(android.view.View view) {
        // Searches depth-first and returns the first ListView found, or null if there is none. A
        // view that is not a ViewGroup ends the loop at once through its condition.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = menuList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Casts to TextView, so an id that names some other kind of view throws ClassCastException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
