/*
 * Tests the OverlayService that the home starts. On ACTION_SCREEN_ON the service adds one
 * full-height view to the window manager, and ACTION_USER_PRESENT or the close button removes it.
 * screenOn copies the window manager's views, broadcasts screen-on with the frame clock paused,
 * and returns only the views that were added, with their slide-in animation cleared.
 * overlayFromHome builds the service from the intent the home started, and each test calls
 * startCommand before screenOn.
 */
package com.peltalia.mycity.view.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay the home screen's service puts over the screen when it turns on. */
public class OverlayServiceTest extends AppHarness {

    @Test
    public void theHomeStartsTheOverlayWhichShowsOnScreenOnAndGoesOnUnlock() {
        launch(DynamicSectionHomeAppActivity.class);
        // Launching the home starts the service; its intent is taken here and the service is built
        // from it by hand.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, as the system would for a first start.
        OverlayService service = Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> added = screenOn(windows);
        // Exactly one view is added for the screen-on broadcast.
        assertEquals(1, added.size());
        assertEquals("Esto es una prueba y se levanto desde", ((TextView) added.get(0).findViewById(R.id.Title)).getText().toString());
        // The overlay asks for the full screen height in its layout params.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, added.get(0).getLayoutParams().height);
        // laid out on the whole screen, the message has room to show
        int width = app().getResources().getDisplayMetrics().widthPixels;
        int height = app().getResources().getDisplayMetrics().heightPixels;
        added.get(0).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        added.get(0).layout(0, 0, width, height);
        assertTrue("the message has no height", added.get(0).findViewById(R.id.Title).getHeight() > 0);

        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        advance(50);
        // After the unlock broadcast and 50 ms, the view is no longer attached.
        assertFalse(windows.getViews().contains(added.get(0)));
    }

    @Test
    public void closingTheOverlayTakesItOffTheScreen() {
        OverlayService service = overlayFromHome().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View overlay = screenOn(windows).get(0);

        overlay.findViewById(R.id.close).performClick();
        advance(50);
        assertFalse("the closed overlay is still attached", windows.getViews().contains(overlay));
    }

    @Test
    public void aSecondStartStillPutsUpOneOverlayWhichUnlockingTakesOff() {
        // Two start commands, with ids 1 and 2, still yield a single view on screen-on.
        OverlayService service = overlayFromHome().startCommand(0, 1).startCommand(0, 2).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = screenOn(windows);
        assertEquals(1, overlays.size());

        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        advance(50);
        assertFalse(windows.getViews().contains(overlays.get(0)));
    }

    /** The overlay service, created from the intent the home starts it with. */
    private static ServiceController<OverlayService> overlayFromHome() {
        launch(DynamicSectionHomeAppActivity.class);
        return Robolectric.buildService(OverlayService.class, shadowOf(app()).getNextStartedService()).create();
    }

    /** Turns the screen on and returns the overlays it put up. */
    private static List<View> screenOn(ShadowWindowManagerImpl windows) {
        // Copying the current views lets the overlay be found as the difference once the broadcast
        // has run.
        List<View> before = new ArrayList<>(windows.getViews());
        // The overlay's slide-in runs on the frame clock, which stays still here.
        ShadowChoreographer.setPaused(true);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle(50);
        List<View> added = new ArrayList<>(windows.getViews());
        // Only views that were not present before the broadcast remain.
        added.removeAll(before);
        // The host can't step an animation of a window's root view: it is ended before frames run again.
        added.forEach(View::clearAnimation);
        // Unpausing and advancing lets posted frame work run, with the animation already cleared.
        ShadowChoreographer.setPaused(false);
        advance(50);
        return added;
    }
}
