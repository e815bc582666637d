/*
 * Covers the Water Flow Meters and Sewage Treatment screens: meter and plant counts, a plant's
 * stations and newest readings, and the PDF report of a time range. reading() inserts readings
 * stamped relative to now, so a last-hour report takes some and leaves others out. report() waits
 * for the single file written, checks that the viewer intent's type is application/pdf, and
 * returns the file's bytes as text so the test can look for reading values in it. Before each
 * test, storage permissions are granted and the FileProvider's cache of roots is cleared.
 */
package com.peltalia.gurugramsmartsolutions.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.gurugramsmartsolutions.SmartHarness;
import com.peltalia.gurugramsmartsolutions.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water screens: meters and treatment plants, their readings and the PDF reports of a range. */
public class SmartReportsTest extends SmartHarness {

    /** Where the screens write their reports (external storage is new for each test). */
    private static File reports() {
        // listFiles() on this directory returns null until the screen creates it, and both
        // report() and the future-range test allow for that.
        return new File(Environment.getExternalStorageDirectory() + "/.mycity/smartcity.example/PDF_SMART_SOLUTION/");
    }

    @Before
    public void storageGranted() throws Exception {
        // Both storage permissions are granted before any screen opens, so writing a report does
        // not wait on a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file provider keeps the storage roots of the first test; each test has new ones.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A reading taken that many minutes ago. */
    private void reading(String collection, String timeField, int minutesAgo, String field, Object value) {
        JsonObject reading = new JsonObject();
        // Instant.toString gives ISO-8601 in UTC. 60L keeps the product a long, so 20 minutes
        // becomes 1200 seconds before now.
        reading.addProperty(timeField, Instant.now().minusSeconds(60L * minutesAgo).toString());
        // Every reading goes to BEH-OUTLET. The sewage test moves one of them to BEH-INLET
        // afterwards.
        reading.addProperty("identifier", "BEH-OUTLET");
        reading.add(field, com.peltalia.stubserver.Store.of(value));
        server.store().insert(collection, reading);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the one report written, once the screen opened it. */
    private String report() throws Exception {
        // The wait passes only once exactly one file exists, and allows for the directory not
        // being there yet.
        waitFor("the report", () -> reports().listFiles() != null && reports().listFiles().length == 1);
        // After the clock moves five seconds, waitForStarted returns the viewer the screen
        // launched for the report.
        advance(5000);
        Intent viewer = waitForStarted();
        assertEquals("application/pdf", viewer.getType());
        // ISO-8859-1 maps every byte to one character, so binary PDF bytes decode without error
        // and ASCII digits stay searchable.
        return new String(Files.readAllBytes(reports().listFiles()[0].toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void flowMetersShowTheirCountsAndALastHourReportOfTheReadings() throws Exception {
        // The reading from 20 minutes ago lies in the last hour and must be in the report. The one
        // from 90 minutes ago lies outside and must not be.
        reading("smart-flow-readings", "last_updated", 20, "InstantaneousFlow", "777.7");
        reading("smart-flow-readings", "last_updated", 90, "InstantaneousFlow", "555.5");
        WaterFlowMeterActivity screen = mapReady(openFromHome("Water Flow Meters", WaterFlowMeterActivity.class));

        waitFor("the meters", () -> map.markers.size() == 3);
        assertEquals("3", ((TextView) screen.findViewById(ViewIds.total_flow_meter_value)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(ViewIds.offline_flow_meter_value)).getText().toString());
        screen.onMarkerClick(map.marker(0));
        // Download opens the range dialog, whose area_name shows the meter id. nextStarted comes
        // before play, so the intent report() waits for is the one play starts.
        dialog().findViewById(ViewIds.download).performClick();
        assertEquals("WFM-CB-01", ((TextView) dialog().findViewById(ViewIds.area_name)).getText().toString());
        nextStarted();
        dialog().findViewById(ViewIds.play).performClick();

        String pdf = report();
        assertTrue(pdf, pdf.contains("777.7"));
        assertFalse("the reading before the range is not in it", pdf.contains("555.5"));
    }

    @Test
    public void flowMetersAllOfflineAverageNoFlow() throws Exception {
        // With all three meters offline, the offline count is 3 and the average flow must format
        // as 0.00.
        for (JsonObject meter : server.store().all("smart-flow-meters")) {
            meter.addProperty("status", "offline");
        }
        WaterFlowMeterActivity screen = mapReady(openFromHome("Water Flow Meters", WaterFlowMeterActivity.class));

        waitFor("the meters", () -> map.markers.size() == 3);
        assertEquals("3", ((TextView) screen.findViewById(ViewIds.offline_flow_meter_value)).getText().toString());
        assertEquals(String.format("%.2f", 0.0), ((TextView) screen.findViewById(ViewIds.avg_flow_meter_value)).getText().toString());
    }

    @Test
    public void aReportRangeThatEndsInTheFutureIsNotRequested() throws Exception {
        WaterFlowMeterActivity screen = mapReady(openFromHome("Water Flow Meters", WaterFlowMeterActivity.class));
        waitFor("the meters", () -> map.markers.size() == 3);
        screen.onMarkerClick(map.marker(0));
        dialog().findViewById(ViewIds.download).performClick();
        Dialog range = dialog();
        int before = server.requests().size();

        // A to-date on January 1 of next year must be refused. The toast shows the validator
        // message, no request is sent and no report is written.
        range.findViewById(ViewIds.to_date).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) dialog();
        // DatePicker months count from 0, so 0 is January.
        picker.updateDate(picker.getDatePicker().getYear() + 1, 0, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        range.findViewById(ViewIds.play).performClick();
        settle(300);

        assertEquals(screen.getString(com.peltalia.gurugramsmartsolutions.StringResourceIds.to_date_validator_message), lastToast());
        assertEquals(before, server.requests().size());
        // The ternary gives null when the directory is missing or empty and a message string
        // otherwise, so assertNull fails only if a report was written.
        assertNull(reports().listFiles() == null || reports().listFiles().length == 0 ? null : "a report");
    }

    @Test
    public void sewagePlantsLeadToAStationsLatestReadingsAndItsReport() throws Exception {
        // Outlet readings are inserted for 15 and 10 minutes ago. Record 4 is then moved to
        // BEH-INLET, and the checks below treat it as the 123.4 reading, which leaves 7.9 as the
        // outlet's newest value.
        reading("smart-stp-readings", "date_time", 15, "BOD", 7.9);
        reading("smart-stp-readings", "date_time", 10, "BOD", 123.4);
        server.store().all("smart-stp-readings").get(4).addProperty("identifier", "BEH-INLET");
        STPActivity screen = mapReady(openFromHome("Sewage Treatment", STPActivity.class));

        waitFor("the plants", () -> map.markers.size() == 2);
        assertEquals("Behrampur STP", markerTitles().get(0));
        assertEquals("1", ((TextView) screen.findViewById(ViewIds.stp_online_value)).getText().toString());
        screen.onMarkerClick(map.marker(0));
        // The dialog must be showing with two stations before row 1 is picked from its list.
        waitFor("the plant's stations", () -> dialog().findViewById(ViewIds.locations_list) != null && dialog().isShowing()
                && ((ListView) dialog().findViewById(ViewIds.locations_list)).getCount() == 2);
        ListView stations = dialog().findViewById(ViewIds.locations_list);
        stations.getAdapter().getView(1, null, stations).findViewById(ViewIds.unit).performClick();
        // The readings view carries the header "Behrampur STP (GMDA)", and its first row's
        // quantity is the newest value in mg/l.
        waitFor("the station's readings", () -> dialogTexts().contains("Behrampur STP (GMDA)"));
        ListView rows = dialog().findViewById(ViewIds.locations_list);
        TextView bod = rows.getAdapter().getView(0, null, rows).findViewById(ViewIds.quantity);
        assertEquals("the newest reading", "7.9 mg/l", bod.getText().toString());

        dialog().findViewById(ViewIds.download).performClick();
        nextStarted();
        dialog().findViewById(ViewIds.play).performClick();
        String pdf = report();
        assertTrue(pdf, pdf.contains("7.9"));
        // The March 2024 readings of the fixture fall outside the last hour, so 8.7 must be
        // missing from the report.
        assertFalse("the readings of March 2024 are outside the last hour", pdf.contains("8.7"));
        assertFalse("the inlet's reading is not the outlet's", pdf.contains("123.4"));
    }

    @Test
    public void aPlantWithoutStationsSaysSo() throws Exception {
        // With no stations in the store, tapping a plant must give the no-results toast.
        server.store().all("smart-stp-stations").clear();
        STPActivity screen = mapReady(openFromHome("Sewage Treatment", STPActivity.class));
        waitFor("the plants", () -> map.markers.size() == 2);

        screen.onMarkerClick(map.marker(1));

        waitFor("the message", () -> screen.getString(com.peltalia.gurugramsmartsolutions.StringResourceIds.no_founds_results).equals(lastToast()));
    }
}
