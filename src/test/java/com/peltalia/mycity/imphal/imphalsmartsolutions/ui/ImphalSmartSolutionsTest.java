/*
 * Each test opens one device map through its tile. It then checks the data request sent to the
 * stub server, the marker titles and icons in order, the legend counts, and the texts on the sheet
 * that a tapped marker opens. map.marker(n) is the n-th entry in the same order as titles() and
 * icons(). Some tests first add one device to the imphal-devices store to show how a missing field
 * is handled. The last two change the network or the server address between startTile and
 * ready(screen).
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.net.ConnectivityManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParser;
import com.peltalia.mycity.imphal.imphalsmartsolutions.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Imphal device maps, each opened from its tile on the "Smart Imphal" screen, on the stub
 * server's devices (seed-imphal.json): markers, legend counts and the sheet of a tapped marker.
 */
public class ImphalSmartSolutionsTest extends ImphalHarness {

    /**
     * Data request for the city.example tenant. The Air Quality test expects it to be sent, and
     * the offline test expects it to be absent. Emergency call boxes use a different tenant in the
     * same path.
     */
    private static final String GET_DATA = "POST /citizen/1.0.0/connector/city.example/get-data";

    @Test
    public void airQualityStationsByStatusWithLegendCounts() throws Exception {
        // Opened through its tile on the Smart Imphal screen, so the tile's label is what picks
        // ImphalAQIActivity.
        ImphalAQIActivity screen = openTile("Air Quality");

        assertTrue(server.requests().contains(GET_DATA));
        assertTrue(texts(screen).contains("AIR QUALITY"));
        // AQM-05 has no device status: no marker, no count
        assertEquals(List.of("Device ID: AQM-01 | Label: Kangla Gate", "Device ID: AQM-02 | Label: Khwairamband Bazar",
                "Device ID: AQM-03 | Label: Lamphel", "Device ID: AQM-04 | Label: Singjamei"), titles());
        // Icons line up with the titles one for one: AQM-01 and AQM-02 are green, AQM-03 is red
        // and AQM-04 is grey.
        assertEquals(List.of(R.mipmap.green_aqi, R.mipmap.green_aqi, R.mipmap.red_aqi, R.mipmap.grey_aqi), icons());
        assertEquals(new LatLng(24.7856, 93.9479), map.camera);
        // The legend adds up to the four markers (2 + 1 + 1 = 4). AQM-05 has no status, so it is
        // in no class.
        assertEquals(List.of("Online 2", "Offline 1", "Faulty 1"), legend(screen));

        // marker(1) is the second marker, AQM-02. Its sheet holds each value as a separate text
        // starting with ": ", so each value is matched whole: id, Active, 118 and 38 ug/m3.
        screen.onMarkerClick(map.marker(1));
        // Passing dialogTexts() as the message prints every text on the sheet when one is missing.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of(": AQM-02", ": Active", ": 118", ": 38 ug/m3")));
    }

    @Test
    public void trafficSignalsByConnectivity() throws Exception {
        ImphalATCSActivity screen = openTile("Traffic Signals");

        // Uripok Junction sends no connectivity status: left out
        assertEquals(List.of("Junction name: Keishampat Junction | Connectivity status: Connected",
                "Junction name: Thangal Bazar Crossing | Connectivity status: Connected",
                "Junction name: Paona Bazar Junction | Connectivity status: Disconnected"), titles());
        // The legend counts connectivity: the two Connected junctions are Online and the
        // Disconnected one is Offline.
        assertEquals(List.of(R.mipmap.acts_green, R.mipmap.acts_green, R.mipmap.acts_gry), icons());
        assertEquals(List.of("Online 2", "Offline 1"), legend(screen));

        // marker(2) is Paona Bazar Junction. Its sheet also shows Faulty and 2, values that are
        // not in its title.
        screen.onMarkerClick(map.marker(2));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("Paona Bazar Junction", "Faulty", "2", "Disconnected")));
    }

    @Test
    public void cctvCamerasByStatus() throws Exception {
        ImphalCCTVActivity screen = openTile("CCTV Cameras");

        assertEquals(List.of("Name: Kangla West Gate | Channel IP: 10.20.1.11", "Name: Ima Keithel | Channel IP: 10.20.1.12",
                "Name: Airport Road | Channel IP: 10.20.1.13"), titles());
        // The third camera gets the red icon, which matches Offline 1 in the legend.
        assertEquals(List.of(R.mipmap.green_camera, R.mipmap.green_camera, R.mipmap.red_camera), icons());
        assertEquals(List.of("Online 2", "Offline 1"), legend(screen));

        screen.onMarkerClick(map.marker(2));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("Airport Road", "Offline", "10.20.1.13")));
    }

    @Test
    public void emergencyCallBoxesOfTheirTenant() throws Exception {
        ImphalECBActivity screen = openTile("Emergency Call Boxes");

        // Call boxes are fetched for tenant.example, not city.example, so this path differs from
        // GET_DATA.
        assertTrue(server.requests().contains("POST /citizen/1.0.0/connector/tenant.example/get-data"));
        assertEquals(List.of("Location: Nambol Road | Device ID: ECB-01", "Location: Sagolband | Device ID: ECB-02",
                "Location: Moirangkhom | Device ID: ECB-03"), titles());
        // Three boxes with one in each of three classes. Call Connected has its own icon and
        // legend class, apart from online and offline.
        assertEquals(List.of(R.mipmap.ecb_green, R.mipmap.ecb_red, R.mipmap.call_connected), icons());
        assertEquals(List.of("Online 1", "Offline 1", "Call Connected 1"), legend(screen));

        screen.onMarkerClick(map.marker(2));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("ECB-03", "Call Connected", "Moirangkhom")));
    }

    @Test
    public void messageDisplaysOnAndOff() throws Exception {
        ImphalVMDActivity screen = openTile("Message Displays");

        assertEquals(List.of("Name: Display 1 | Location: Raj Bhavan Road", "Name: Display 2 | Location: Tiddim Road"), titles());
        // Display 2, whose sheet reads Off, has the red icon and is the one counted Offline.
        assertEquals(List.of(R.mipmap.vmd_orange, R.mipmap.vmd_red), icons());
        assertEquals(List.of("Online 1", "Offline 1"), legend(screen));

        screen.onMarkerClick(map.marker(1));
        // marker(1) is Display 2. Besides its name and location, the sheet shows Off and VMD-02.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("Tiddim Road", "Display 2", "Off", "VMD-02")));
    }

    @Test
    public void wifiAccessPointsByStatus() throws Exception {
        ImphalWiFiActivity screen = openTile("Public Wi-Fi");

        // The screen title appears in capitals, as with AIR QUALITY.
        assertTrue(texts(screen).contains("PUBLIC WI-FI"));
        assertEquals(List.of("Device ID: IMP-WIFI-01 | Label: Kangla Park", "Device ID: IMP-WIFI-02 | Label: Hapta Kangjeibung"), titles());
        assertEquals(List.of(R.mipmap.marker_wifi_access_point_green, R.mipmap.marker_wifi_access_point_red), icons());

        screen.onMarkerClick(map.marker(1));
        // IMP-WIFI-02 reads Non Functional, which matches its red icon. The values 20 and 6 are
        // matched as separate ": " texts, as on the air-quality sheet.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of(": IMP-WIFI-02", ": Non Functional", ": 20", ": 6")));
    }

    @Test
    public void publicAddressUnitsByStatus() throws Exception {
        ImphalPAAActivity screen = openTile("Public Address");

        assertEquals(List.of("Location: Khwairamband Bazar | Device ID: PAA-01", "Location: Kangla Fort | Device ID: PAA-02",
                "Location: Lamphel Market | Device ID: PAA-03"), titles());
        assertEquals(List.of(R.mipmap.paa_green, R.mipmap.paa_green, R.mipmap.paa_red), icons());
        // Two green units and one red: Online 2 and Offline 1.
        assertEquals(List.of("Online 2", "Offline 1"), legend(screen));

        screen.onMarkerClick(map.marker(2));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of("PAA-03", "Inactive", "Lamphel Market")));
    }

    /**
     * Adds one device to the stub server's imphal-devices store before a screen is opened, so the
     * screen sees the seed devices plus this one. Gson's parseString is lenient, so unquoted keys
     * and single quotes are accepted.
     */
    private void addDevice(String json) {
        server.store().insert("imphal-devices", JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void anAirQualityStationWithoutLabelShowsADash() throws Exception {
        // Only deviceId and deviceStatus are given, and coordinates list longitude before
        // latitude. A missing label must show as "-" while the marker stays.
        addDevice("{kind: 'aqi', tenantId: 'city.example', geometry: {coordinates: [93.95, 24.8]},"
                + " properties: {deviceId: {val: 'AQM-06'}, deviceStatus: {val: 'Active'}}}");
        openTile("Air Quality");

        assertTrue(titles().toString(), titles().contains("Device ID: AQM-06 | Label: -"));
    }

    @Test
    public void aJunctionWithoutNameIsLeftOut() throws Exception {
        // This junction has health and connectivity but no name. The title count stays at the
        // three seed junctions and the legend is unchanged, so a nameless junction neither gets a
        // marker nor counts.
        addDevice("{kind: 'atcs', tenantId: 'city.example', geometry: {coordinates: [93.93, 24.8]},"
                + " properties: {healthStatus: {val: 'Healthy'}, connectivityStatus: {val: 'Connected'}}}");
        ImphalATCSActivity screen = openTile("Traffic Signals");

        assertEquals(3, titles().size());
        assertEquals(List.of("Online 2", "Offline 1"), legend(screen));
    }

    @Test
    public void aCallBoxWithoutStatusValueCountsAsCallConnected() throws Exception {
        // status is present but has no val. Call Connected grows from 1 to 2 while Online and
        // Offline stay at 1, so a missing value lands in that class.
        addDevice("{kind: 'ecb', tenantId: 'tenant.example', geometry: {coordinates: [93.93, 24.8]},"
                + " properties: {deviceId: {val: 'ECB-05'}, location: {val: 'Uripok'}, status: {}}}");
        ImphalECBActivity screen = openTile("Emergency Call Boxes");

        assertTrue(titles().toString(), titles().contains("Location: Uripok | Device ID: ECB-05"));
        assertEquals(List.of("Online 1", "Offline 1", "Call Connected 2"), legend(screen));
    }

    @Test
    public void aDisplayWithOneCoordinateIsLeftOut() throws Exception {
        // A single coordinate gives no position. Titles and legend stay exactly as with the seed
        // data, so the display is dropped from the counts as well as the map.
        addDevice("{kind: 'vmd', tenantId: 'city.example', geometry: {coordinates: [93.94]},"
                + " properties: {vmdName: {val: 'Display 3'}, vmdLocation: {val: 'Uripok'}, vmdStatus: {val: 'On'}}}");
        ImphalVMDActivity screen = openTile("Message Displays");

        assertEquals(List.of("Name: Display 1 | Location: Raj Bhavan Road", "Name: Display 2 | Location: Tiddim Road"), titles());
        assertEquals(List.of("Online 1", "Offline 1"), legend(screen));
    }

    @Test
    public void aWifiPointWithoutLabelShowsADash() throws Exception {
        // On Wi-Fi points the id comes from sid, and it is shown as Device ID.
        addDevice("{kind: 'wifi', tenantId: 'city.example', geometry: {coordinates: [93.95, 24.81]},"
                + " properties: {sid: {val: 'IMP-WIFI-03'}, status: {val: 'Functional'}}}");
        openTile("Public Wi-Fi");

        // The same dash rule as on air-quality stations applies when a Wi-Fi point has no label.
        assertTrue(titles().toString(), titles().contains("Device ID: IMP-WIFI-03 | Label: -"));
    }

    @Test
    public void offlineNothingIsAskedAndTheUserIsTold() throws Exception {
        // Unlike openTile, startTile leaves the loading to ready(screen), so the network can be
        // taken away first.
        ImphalPAAActivity screen = startTile("Public Address");
        // Setting the shadow's active network to null makes the device report no connection.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        ready(screen);

        assertEquals("Please check your internet connection", lastToast());
        assertTrue(map.markers.isEmpty());
        // No data request was made: the connection check comes before any call to the server.
        assertTrue(!server.requests().contains(GET_DATA));
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        ImphalVMDActivity screen = startTile("Message Displays");
        // Nothing answers on port 9 of the local host, so the data request fails instead of
        // reaching the stub server.
        System.setProperty("mycity.server", "http://127.0.0.1:9");

        ready(screen);

        assertEquals("Something went wrong", lastToast());
        // After the failure the legend still shows both classes, at zero.
        assertEquals(List.of("Online 0", "Offline 0"), legend(screen));
    }
}
