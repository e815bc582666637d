package com.peltalia.gurugramsmartsolutions;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.mycity.TestMap;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the smart-solution screen tests share: opening a screen from its home tile, and handing it
 * the map once its layout is up. Under Robolectric Google Play services never deliver a map, so
 * the host's part is done here: the test's TestMap, which keeps the markers the screen adds (and
 * their tags and icons) until the screen clears it.
 */
public abstract class SmartHarness extends CmsHarness {

    protected final TestMap map = TestMap.newMap();

    /** Taps the home tile with that title and opens the screen it starts. */
    protected <T extends Activity> T openFromHome(String title, Class<T> screen) throws Exception {
        Intent intent = tapHomeTile(title);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Gives the screen its map, as Play services would once the map fragment is ready. */
    protected <T extends Activity & OnMapReadyCallback> T mapReady(T screen) {
        screen.onMapReady(map.map);
        return screen;
    }

    /** The titles of the markers on the map. */
    protected List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (MarkerOptions options : map.markers) {
            titles.add(options.getTitle());
        }
        return titles;
    }
}
