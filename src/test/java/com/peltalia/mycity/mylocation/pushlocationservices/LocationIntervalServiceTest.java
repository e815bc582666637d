/*
 * Checks that opening the home screen schedules a repeating location push only when location
 * permission is granted. It also checks that running the scheduled service stores the last GPS fix
 * on the signed-in user at the stub server. The first test enables GPS and feeds a fix into the
 * shadow LocationManager before home launches, then builds the service from the intent saved in
 * the alarm's PendingIntent.
 */
package com.peltalia.mycity.mylocation.pushlocationservices;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LocationIntervalServiceTest extends AppHarness {

    /**
     * Shadow of the app's AlarmManager, used to read what the home screen scheduled.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void theHomeSchedulesLocationPushesThatSendTheLatestFixToTheServer() {
        signIn();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(27.0912);
        fix.setLongitude(93.6088);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);

        launch(DynamicSectionHomeAppActivity.class);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // 120000 ms repeats the push every two minutes.
        assertEquals(120000, alarm.getIntervalMs());
        PendingIntent push = alarm.operation;
        // The service is created and started with the intent the alarm would fire. startCommand(0,
        // 1) passes no flags and start id 1.
        Robolectric.buildService(LocationIntervalService.class, shadowOf(push).getSavedIntent()).create().startCommand(0, 1);
        // The push completes in the background, so the test polls until the user record gains
        // locationUpdated.
        waitFor("the location on the server", () -> server.store().get("users", "citizen-1").has("locationUpdated"));
        JsonArray coordinates = server.store().get("users", "citizen-1").getAsJsonObject("location").getAsJsonArray("coordinates");
        // Stored longitude first, then latitude: 93.6088 before 27.0912, each within 1e-9 of the
        // fix.
        assertEquals(93.6088, coordinates.get(0).getAsDouble(), 1e-9);
        assertEquals(27.0912, coordinates.get(1).getAsDouble(), 1e-9);
    }

    @Test
    public void withoutLocationPermissionNoPushesAreScheduled() {
        signIn();
        launch(DynamicSectionHomeAppActivity.class);
        // No location permission is granted here, and the home screen schedules no alarm at all.
        assertNull(alarms().getNextScheduledAlarm());
    }
}
