/*
 * Checks the Air Quality, Drainage, Street Lights, OFC Network and Parking screens from end to
 * end. Each test may first edit the server's store, then opens a screen from its home tile and
 * hands it the test map with mapReady. It then reads the screen's counters, the markers on the
 * map, bound list rows or a marker's dialog. Store edits come before the screen is opened, so the
 * data the screen fetches already carries them.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;

import com.peltalia.gurugramsmartsolutions.SmartHarness;
import com.peltalia.gurugramsmartsolutions.ViewIds;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart-city dashboards that show the connector's data sets on a map with their counts. */
public class SmartDashboardsTest extends SmartHarness {

    /**
     * The request line under which each dashboard's fetch shows up in server.requests(). The Air
     * Quality test checks that it was sent, and the no-connection test checks that it was not.
     */
    private static final String GET_DATA = "POST /citizen/1.0.0/connector/city-portal.example/get-data";

    /**
     * Casts to TextView, so an id that names some other kind of view throws ClassCastException
     * rather than returning text.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void airQualityShowsEachSensorWithItsAqiAndTheAverages() throws Exception {
        // The screen draws its markers on the map it gets here, and map.markers reads that map, so
        // every marker check below depends on this call.
        EnvironmentActivity screen = mapReady(openFromHome("Air Quality", EnvironmentActivity.class));

        // The later reads wait on the total so they happen only after the data set has arrived.
        // The fixture has three sensors: two online and one offline.
        waitFor("the sensors", () -> text(screen, ViewIds.total_sensors_value).equals("3"));
        assertEquals("2", text(screen, ViewIds.online_value));
        assertEquals("1", text(screen, ViewIds.offline_value));
        // The expectation is formatted with the same pattern in the default locale, so it gives
        // 100.00 under an English locale.
        assertEquals(String.format("%.2f", 100.0), text(screen, ViewIds.aqi_value));
        // Only sensors with an AQI get a marker, so three sensors give two markers.
        assertEquals("the offline sensor has no AQI", 2, map.markers.size());
        assertTrue(server.requests().contains(GET_DATA));

        // Switching to PM2.5 redraws the markers with that reading, so the first title holds 55.5.
        // settle(100) gives the redraw time to run before the checks.
        screen.findViewById(ViewIds.pm25_button).performClick();
        settle(100);
        assertEquals(2, map.markers.size());
        assertTrue(markerTitles().toString(), markerTitles().get(0).contains("55.5"));
        // The sensor list reuses the live_bus_recycler id. Row 1 is created and bound by hand, so
        // its station text can be read without laying out the list.
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(ViewIds.live_bus_recycler);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        String station = ((TextView) row.itemView.findViewById(ViewIds.location_name_value)).getText().toString();
        assertTrue(station, station.endsWith(": Vikas Sadan"));
    }

    @Test
    public void aSensorWithoutAStatusCountsAsOffline() throws Exception {
        // Removing status from the first sensor must move it to offline. Online drops from 2 to 1
        // and offline rises from 1 to 2, while the total stays at 3.
        server.store().all("smart-air").get(0).remove("status");
        EnvironmentActivity screen = mapReady(openFromHome("Air Quality", EnvironmentActivity.class));

        waitFor("the sensors", () -> text(screen, ViewIds.total_sensors_value).equals("3"));
        assertEquals("1", text(screen, ViewIds.online_value));
        assertEquals("2", text(screen, ViewIds.offline_value));
    }

    @Test
    public void aWindFromMinus180DegreesReadsSouth() throws Exception {
        // Sensor air-2 is given a direction of -180 degrees before the screen opens, and the bound
        // row must end in ": S".
        JsonObject wind = new JsonObject();
        wind.addProperty("wind_Direction", "-180");
        server.store().update("smart-air", "air-2", wind);
        EnvironmentActivity screen = mapReady(openFromHome("Air Quality", EnvironmentActivity.class));
        waitFor("the sensors", () -> text(screen, ViewIds.total_sensors_value).equals("3"));

        screen.findViewById(ViewIds.wind_speed_button).performClick();
        settle(100);
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(ViewIds.live_bus_recycler);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        String direction = ((TextView) row.itemView.findViewById(ViewIds.wind_direction_value)).getText().toString();
        assertTrue(direction, direction.endsWith(": S"));
    }

    @Test
    public void drainageCountsStationsByStatusAndOpensAStationsReadings() throws Exception {
        DrainageActivity screen = mapReady(openFromHome("Drainage", DrainageActivity.class));

        // The three stations are one on, one off and one in error, and each of them gets a marker.
        waitFor("the stations", () -> text(screen, ViewIds.total_drainage_value).equals("3"));
        assertEquals("1", text(screen, ViewIds.total_drainage_on_value));
        assertEquals("1", text(screen, ViewIds.total_drainage_off_value));
        assertEquals("1", text(screen, ViewIds.total_drainage_error_value));
        assertEquals(3, map.markers.size());

        // The sheet's texts are joined into one string, so a single check can find both the
        // reading 18.2 and the station name.
        screen.onMarkerClick(map.marker(0));
        String sheet = String.join(" ", dialogTexts());
        assertTrue(sheet, sheet.contains("18.2") && sheet.contains("Badshahpur Drain"));
    }

    @Test
    public void streetLightsShowTheUnitsAndTheKpisTheServerSums() throws Exception {
        SmartLightingActivity screen = mapReady(openFromHome("Street Lights", SmartLightingActivity.class));

        // Markers and KPI totals are polled together, so neither is read before it is shown. Three
        // units split into one on, one off and one faulty.
        waitFor("the units and the KPIs", () -> map.markers.size() == 3 && text(screen, ViewIds.total_ccms_value).equals("3"));
        assertEquals("1", text(screen, ViewIds.total_ccms_on_value));
        assertEquals("1", text(screen, ViewIds.total_ccms_off_value));
        assertEquals("1", text(screen, ViewIds.total_ccms_faulty_value));
        assertEquals("95", text(screen, ViewIds.total_lights_value));
        // The load values use the screen's "%.2f kW" form, so 11.4 is expected as 11.40 kW under
        // an English locale.
        assertEquals(String.format("%.2f kW", 11.4), text(screen, ViewIds.total_load_value));
        assertEquals(String.format("%.2f kW", 7.2), text(screen, ViewIds.inactive_power_value));
        // Marker titles end with the unit's id, so the first one ends with CCMS-101.
        assertTrue(markerTitles().toString(), markerTitles().get(0).endsWith("CCMS-101"));
    }

    @Test
    public void aStreetLightWithoutARelayStatusStaysInTheSearch() throws Exception {
        // The third lamp loses its relay status. Searching "road" must still leave all three
        // markers, so that lamp stays in the results.
        server.store().all("smart-lamps").get(2).remove("ccms_relay_status");
        SmartLightingActivity screen = mapReady(openFromHome("Street Lights", SmartLightingActivity.class));
        waitFor("the units", () -> map.markers.size() == 3);

        ((android.widget.EditText) screen.findViewById(ViewIds.search_contacts)).setText("road");
        advance(600);
        assertEquals(3, map.markers.size());
    }

    @Test
    public void ofcNetworkShowsEachPointAndItsSurvey() throws Exception {
        OFCActivity screen = mapReady(openFromHome("OFC Network", OFCActivity.class));

        // The OFC screen shows two points, titled "Object Id: " plus the id. The second point's
        // dialog holds the line ": HDD".
        waitFor("the points", () -> map.markers.size() == 2);
        assertEquals("Object Id: 501", markerTitles().get(0));
        screen.onMarkerClick(map.marker(1));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(": HDD"));
    }

    @Test
    public void parkingShowsItsTitle() throws Exception {
        // The parking screen is not given a map, and only its title is checked.
        SmartParkingActivity screen = openFromHome("Parking Lots", SmartParkingActivity.class);

        assertTrue(texts(screen).toString(), texts(screen).contains("PARKING LOTS"));
    }

    @Test
    public void withoutAConnectionAScreenSaysSoAndAsksNothing() throws Exception {
        // Clearing the active network makes the device look offline before the screen opens. The
        // screen must then show the check-connection toast and send no GET_DATA.
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SmartLightingActivity screen = mapReady(openFromHome("Street Lights", SmartLightingActivity.class));

        assertEquals(screen.getString(com.peltalia.gurugramsmartsolutions.StringResourceIds.please_check_internet_connection), lastToast());
        assertFalse(server.requests().contains(GET_DATA));
    }

    @Test
    public void aDataSetTheAppCannotReadDropsTheProgressAndDrawsNothing() throws Exception {
        // A non-numeric lat makes the drainage data unreadable. The wait needs both the request
        // and a closed progress dialog, so it cannot pass before the fetch has started. After
        // that, no markers may be drawn.
        server.store().all("smart-drainage").get(0).addProperty("lat", "north");
        mapReady(openFromHome("Drainage", DrainageActivity.class));

        waitFor("the progress to close", () -> server.requests().contains(GET_DATA) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, map.markers.size());
    }
}
