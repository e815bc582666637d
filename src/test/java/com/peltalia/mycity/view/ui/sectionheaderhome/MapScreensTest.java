/*
 * Robolectric tests for module screens that put their items on a map. Each test opens a screen
 * from a home tile or from the COVID banner and hands every map fragment a TestMap through
 * onMapReady. It then reads the markers and polygons that TestMap records. The search field, the
 * map/list CheckBox and the marker click listener are driven directly, and the test checks the
 * dialog, list rows or started intent that result. mapReady is called only after openTile or
 * openCovidBanner has waited for the content to load.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.mycity.R;
import com.peltalia.mycity.TestMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The module screens that show their items on a map, opened from their home tiles. */
public class MapScreensTest extends CmsHarness {

    /** Opens the module of that home tile and lets its content and schema come back. */
    private static Activity openTile(String title) throws ClassNotFoundException {
        // open receives the intent that tapping the tile started and returns the activity it
        // names. The two waits give the screen's requests time to return before a map is handed
        // over.
        Activity screen = open(tapHomeTile(title));
        settle(1500);
        advance(1100);
        return screen;
    }

    /** Hands the screen's map fragment a map, as the device's map would be ready, and lets it draw. */
    private static TestMap mapReady(Activity screen) {
        // Every fragment implementing OnMapReadyCallback gets the same map, so a screen with two
        // map fragments would draw into one TestMap.
        TestMap map = TestMap.newMap();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof OnMapReadyCallback) {
                ((OnMapReadyCallback) f).onMapReady(map.map);
            }
        }
        settle(300);
        return map;
    }

    /**
     * Writes each recorded marker as "latitude,longitude" using Java's default double-to-string,
     * so 27.1041 and 93.6958 give "27.1041,93.6958", the form the assertions match.
     */
    private static List<String> positions(TestMap map) {
        List<String> out = new ArrayList<>();
        for (MarkerOptions m : map.markers) {
            out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return out;
    }

    @Test
    public void aMapModuleDrawsItsItemsAndATappedMarkerShowsItsSheetWithDetails() throws Exception {
        Activity screen = openTile("ATMs");
        TestMap map = mapReady(screen);
        // Three markers means each ATM item was drawn, and one exact position shows that
        // coordinates pass through unchanged.
        assertEquals(3, map.markers.size());
        assertTrue(positions(map).contains("27.1041,93.6958"));

        ((GoogleMap.OnMarkerClickListener) fragment(screen)).onMarkerClick(map.marker(map.markers.get(1)));
        // The tapped marker is the second one recorded, and the latest dialog is the sheet it
        // opened, so its texts must name that item.
        List<String> sheet = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(sheet.toString(), sheet.contains("HDFC Naharlagun") && sheet.contains("HDFC Bank"));
        // Taking the pending started intent off first means the intent waitForStarted returns
        // comes from the details button.
        nextStarted();
        ShadowDialog.getLatestDialog().findViewById(R.id.details_button).performClick();
        Intent details = waitForStarted();
        assertEquals(DynamicDetailsViewActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void searchOnTheMapRedrawsOnlyTheMatchingItems() throws Exception {
        Activity screen = openTile("ATMs");
        TestMap map = mapReady(screen);
        // Clearing the recorded markers leaves only those drawn by the search, so the count below
        // measures the filtered set.
        map.markers.clear();
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText("ax");
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText("axi");
        // The two edits happen before the clock moves, so the result must reflect the last text,
        // "axi".
        advance(100);
        // Of the three ATMs, only the one at 27.0844,93.6053 matches "axi".
        assertEquals(positions(map).toString(), 1, map.markers.size());
        assertEquals("27.0844,93.6053", positions(map).get(0));
    }

    @Test
    public void aListMapModuleShowsMarkersAndItsListOnToggle() throws Exception {
        Activity screen = openTile("Parks");
        TestMap map = mapReady(screen);
        assertEquals(2, map.markers.size());

        ((CheckBox) screen.findViewById(R.id.map_list_cb)).setChecked(true);
        // Checking map_list_cb switches the screen to its list; the wait holds until the
        // RecyclerView is shown with both parks bound.
        RecyclerView list = screen.findViewById(R.id.complaints_all_issues_recyler_view);
        waitFor("the list", () -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<List<String>> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).contains("Indira Gandhi Park"));
    }

    @Test
    public void aGeoFencingModuleDrawsEachWardWithItsColoursAndMarker() throws Exception {
        Activity screen = openTile("Ward Boundaries");
        TestMap map = mapReady(screen);
        // Each of the two wards becomes one polygon; the first has five points, and its fill and
        // stroke are compared as ARGB ints.
        assertEquals(2, map.polygons.size());
        assertEquals(5, map.polygons.get(0).getPoints().size());
        assertEquals(0x1A2E7D32, map.polygons.get(0).getFillColor());
        assertEquals(0xFF1B5E20, map.polygons.get(0).getStrokeColor());
        // Each ward also gets one marker, so there are two.
        assertEquals(2, map.markers.size());
    }

    @Test
    public void theCovidBannerListsStatesWithManipurFirstAndIndiaLeftOut() throws Exception {
        Activity screen = openCovidBanner();
        mapReady(screen);
        ((CheckBox) screen.findViewById(R.id.map_list_cb)).setChecked(true);
        RecyclerView list = screen.findViewById(R.id.complaints_all_issues_recyler_view);
        // Three rows are expected: the states, with the country-wide entry left out of the list.
        waitFor("the list", () -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        List<List<String>> rows = rows(list);
        assertEquals(rows.toString(), "Manipur", rows.get(0).get(0));
        assertTrue(rows.toString(), rows.toString().contains("Assam") && !rows.toString().contains("India"));
    }

    @Test
    public void theCovidMapSwitchedToAgainDrawsEachStateOnce() throws Exception {
        Activity screen = openCovidBanner();
        TestMap map = mapReady(screen);
        CheckBox listMode = screen.findViewById(R.id.map_list_cb);
        // Switching to the list and back twice re-enters map mode each time; the count must stay
        // at three, so a return to the map must not add the states' markers again.
        for (int round = 0; round < 2; round++) {
            listMode.setChecked(true);
            listMode.setChecked(false);
        }
        assertEquals(positions(map).toString(), 3, map.markers.size());
    }

    @Test
    public void aSearchWithoutMatchesOnTheCovidMapSaysNoneWereFound() throws Exception {
        Activity screen = openCovidBanner();
        mapReady(screen);
        CheckBox listMode = screen.findViewById(R.id.map_list_cb);
        listMode.setChecked(true);
        listMode.setChecked(false);
        // "zz" matches no state, so the search finds nothing.
        type(screen, "zz");
        // The search loads a new map fragment, whose map becomes ready in turn.
        mapReady(screen);
        assertTrue(texts(screen).toString(), texts(screen).contains("No COVID Dashboard found"));
    }

    /** Taps the COVID banner of the home screen and lets its content and schema come back. */
    private static Activity openCovidBanner() throws ClassNotFoundException {
        // Waits until the home's banner pager holds its count row, the view clicked to open the
        // COVID screen.
        Activity home = launch(DynamicSectionHomeAppActivity.class);
        waitFor("the banner", () -> home.findViewById(R.id.banner_view_pager) != null
                && home.findViewById(R.id.banner_view_pager).findViewById(R.id.mainLayoutCountROw) != null);
        // Drops a pending started intent so that waitForStarted returns the one the banner click
        // starts.
        nextStarted();
        home.findViewById(R.id.banner_view_pager).findViewById(R.id.mainLayoutCountROw).performClick();
        Activity screen = open(waitForStarted());
        settle(1500);
        advance(1100);
        return screen;
    }

    /**
     * Finds the first fragment implementing OnMapReadyCallback, the same one mapReady feeds, so
     * the caller can cast it to the marker click listener. The test fails if the screen has no
     * such fragment.
     */
    private static Fragment fragment(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof OnMapReadyCallback) {
                return f;
            }
        }
        throw new AssertionError("no map fragment");
    }
}
