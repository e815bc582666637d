package com.peltalia.grievances.activities;

import android.content.Intent;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.peltalia.mycity.TestMap;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;

/**
 * What the grievance tests share on top of the CMS helpers: Google Play services' part of a map.
 * Under the host no map loads, so the tests hand the screen the map it asked for with getMapAsync:
 * the test's TestMap, which keeps the markers the screen puts on it.
 */
public abstract class GrievanceHarness extends CmsHarness {

    /** The map handed out to the screens: it keeps the markers they put on it, in order. */
    protected final TestMap map = TestMap.newMap();

    /** Signs in, taps the Grievances tile and waits for the list of the user's complaints. */
    protected ComplaintsDashboardActivity openDashboard() throws Exception {
        signIn();
        Intent intent = tapHomeTile("Grievances");
        assertEquals(ComplaintsDashboardActivity.class.getName(), intent.getComponent().getClassName());
        ComplaintsDashboardActivity screen = open(intent);
        AllIssuesFragment[] list = new AllIssuesFragment[1];
        waitFor("the list", () -> (list[0] = (AllIssuesFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.container + ":0")) != null && list[0].isResumed());
        mapReady(list[0]);
        advance(2000);
        try {
            waitFor("the complaints", () -> {
                advance(10);
                return texts(screen).contains("Water Leakage");
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + server.requests() + " " + screen.issues.size() + " " + texts(screen)
                    + " " + (list[0] == screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.container + ":0"))
                    + " " + (screen.getDashboardListener() != null) + " " + list[0].getView() + " " + list[0].cachedView);
        }
        return screen;
    }

    /** Hands the screen or fragment its map, as Google Play services does once the map is loaded. */
    protected void mapReady(OnMapReadyCallback callback) {
        callback.onMapReady(map.map);
        settle(100);
    }
}
