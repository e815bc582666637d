/*
 * Searches occupancy certificates by property id, starting from the home tile: a known id fills
 * the certificate layout, and a blank id shows the no-data view instead.
 */
package com.peltalia.mycity.view;

import android.widget.EditText;

import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OccupancySearchActivityTest extends CmsHarness {

    /**
     * Opens the screen through the home tile rather than launching it, then types the id and
     * submits; the result arrives later, so callers wait on a view.
     */
    private OccupancySearchActivity search(String propertyId) throws Exception {
        OccupancySearchActivity screen = open(tapHomeTile("Occupancy Certificate"));
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText(propertyId);
        screen.findViewById(R.id.submit_button).performClick();
        return screen;
    }

    @Test
    public void aPropertyIdShowsItsOccupancyCertificate() throws Exception {
        OccupancySearchActivity screen = search("ita-0042-r");
        waitFor("the certificate", () -> screen.findViewById(R.id.oc_layout).isShown());
        List<String> shown = texts(screen);
        // The id was typed in lower case but is expected among the shown texts in upper case, with
        // the owner, use, address, amount and status.
        assertTrue(shown.toString(), shown.containsAll(List.of("ITA-0042-R", "Tage Rita", "Residential",
                "Plot 42, E-Sector, Itanagar", "18500", "GRANTED")));
    }

    @Test
    public void anEmptyPropertyIdFindsNothing() throws Exception {
        OccupancySearchActivity screen = search("  ");
        waitFor("the answer", () -> screen.findViewById(R.id.no_data_tv).isShown());
        assertFalse(screen.findViewById(R.id.oc_layout).isShown());
    }
}
