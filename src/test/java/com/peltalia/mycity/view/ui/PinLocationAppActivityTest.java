/*
 * Checks what the pin screen returns. After onMapReady receives a TestMap and a camera change to a
 * position is fired, tapping add address finishes with RESULT_OK and that position's latitude and
 * longitude in the extras. With no camera change the result has no coordinates, and tapping
 * my-location before the map is ready must not close the screen.
 */
package com.peltalia.mycity.view.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.peltalia.mycity.R;
import com.peltalia.mycity.TestMap;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PinLocationAppActivityTest extends CmsHarness {

    @Test
    public void theMapCentreWhereTheUserMovedItIsReturnedToTheCaller() throws Exception {
        PinLocationAppActivity pin = launch(PinLocationAppActivity.class);
        TestMap map = TestMap.newMap();
        // The map is handed over before the camera change is fired, so the screen holds the map
        // when the change arrives.
        pin.onMapReady(map.map);
        // Fires the camera change at zoom 12 with no tilt or bearing; its target is the point the
        // result must carry.
        map.fire("setOnCameraChangeListener", new CameraPosition(new LatLng(27.1041, 93.6917), 12f, 0f, 0f));

        pin.findViewById(R.id.add_address).performClick();
        Intent result = shadowOf(pin).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The extra key is used exactly as the screen spells it; the tolerance of 1e-9 allows only
        // rounding error.
        assertEquals(27.1041, result.getDoubleExtra("pin_latuitude", 0), 1e-9);
        assertEquals(93.6917, result.getDoubleExtra("pin_longitude", 0), 1e-9);
    }

    @Test
    public void withNoKnownPointNoCoordinatesAreReturned() {
        PinLocationAppActivity pin = launch(PinLocationAppActivity.class);
        pin.findViewById(R.id.add_address).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The result code is still OK, but the coordinate extras are absent.
        assertFalse(shadowOf(pin).getResultIntent().hasExtra("pin_latuitude"));
    }

    @Test
    public void myLocationTappedBeforeTheMapIsReadyKeepsTheScreenOpen() {
        PinLocationAppActivity pin = launch(PinLocationAppActivity.class);
        // No map has been passed to onMapReady in this test.
        pin.findViewById(R.id.map_my_location).performClick();
        assertFalse(pin.isFinishing());
    }
}
