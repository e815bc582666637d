package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.peltalia.mycity.TestMap;
import com.peltalia.mycity.imphal.imphalsmartsolutions.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSubModulesActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Imphal device map tests share. No map renders under Robolectric, so each screen is
 * handed the test's TestMap, which keeps the markers the screen adds (options and tags) and where
 * the camera went; marker icons come back as their resource ids.
 */
public abstract class ImphalHarness extends CmsHarness {

    protected final TestMap map = TestMap.newMap();

    /** Opens the tile with that title on the "Smart Imphal" screen as the user does. */
    protected <T extends Activity & OnMapReadyCallback> T startTile(String title) throws Exception {
        DynamicSubModulesActivity hub = launch(DynamicSubModulesActivity.class, fromHome("mod-imphal-smart"));
        Intent intent = tapTile(hub, title);
        assertEquals(title, intent.getStringExtra("title"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        return open(intent);
    }

    /** Hands the screen a map and waits until its request has been answered (its progress dialog closes). */
    protected <T extends Activity & OnMapReadyCallback> T ready(T screen) {
        screen.onMapReady(map.map);
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    protected <T extends Activity & OnMapReadyCallback> T openTile(String title) throws Exception {
        return ready(startTile(title));
    }

    protected List<String> titles() {
        List<String> out = new ArrayList<>();
        map.markers.forEach(m -> out.add(m.getTitle() + " | " + m.getSnippet()));
        return out;
    }

    protected List<Integer> icons() {
        List<Integer> out = new ArrayList<>();
        map.markers.forEach(m -> out.add((Integer) TestMap.icon(m)));
        return out;
    }

    /** Taps the info icon and returns the legend lines of the popup it shows. */
    protected static List<String> legend(Activity screen) {
        screen.findViewById(R.id.info).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.legend1TVID, R.id.legend2TVID, R.id.legend3TVID}) {
            TextView line = popup.getContentView().findViewById(id);
            if (line != null) {
                out.add(line.getText().toString());
            }
        }
        return out;
    }
}
