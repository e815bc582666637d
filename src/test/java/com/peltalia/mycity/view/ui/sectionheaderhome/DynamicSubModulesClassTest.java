/*
 * Tests how DynamicRecyclerviewActivity shows a module's sub-modules. A module with content rows
 * gets a horizontal strip of sub-module tiles with a category title above it. A parent without
 * rows instead gets the category grids. Each test records moduleRequests before launch and passes
 * the count to loadSubModules, so only the sub-module request made by this screen is served.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicSubModulesClassTest extends CmsHarness {

    @Test
    public void listWithItemsShowsItsSubModulesAsAStrip() throws Exception {
        // Counted before launch, so the request made by this launch can be told apart from earlier
        // ones.
        int before = moduleRequests();
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);
        loadSubModules(before);

        RecyclerView strip = screen.findViewById(R.id.sub_modules_recycler_view);
        assertTrue(strip.isShown());
        // Tourist places has exactly two sub-modules in the fixture.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Tourism Portal", tileTitle(strip, 0));
        assertEquals("Heritage Walks", tileTitle(strip, 1));
    }

    @Test
    public void parentWithoutItemsShowsItsSubModulesAsGrids() throws Exception {
        int before = moduleRequests();
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-citizen-desk"));
        // Either the schema array is set or a schema request was sent; both show the list reached
        // its empty state.
        waitFor("the empty list", () -> screen.getSchemaJsonArray != null || count("GET /cms/1.0.0/schemas/city.example") > 0);
        loadSubModules(before);
        // Lets the grids built after the sub-modules arrive finish laying out before their texts
        // are read.
        settle(300);

        assertInOrder(texts(screen), "CITIZEN DESK", "Citizen Services", "Lost & Found", "Online Services",
                "Property Tax Portal", "Water Bill Portal");
    }

    @Test
    public void theStripShowsTheCategoryOfItsFirstTileAboveIt() {
        int before = moduleRequests();
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);
        loadSubModules(before);

        // The category title is a sibling of the strip inside the strip's parent, not a child of
        // the strip.
        TextView title = ((View) screen.findViewById(R.id.sub_modules_recycler_view).getParent()).findViewById(R.id.title_texts);
        // The expected text is the category of the first tile, Tourism Portal, in capitals.
        waitFor("the category title", () -> title.getText().toString().equals("ONLINE SERVICES"));
        assertTrue("the category title is hidden", title.isShown());
    }

    private static String tileTitle(RecyclerView strip, int position) {
        // The holder is created and bound directly, so any position can be read whether or not it
        // is laid out on screen; view type 0 is used for every tile.
        RecyclerView.ViewHolder tile = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(tile, position);
        return ((TextView) tile.itemView.findViewById(R.id.texts)).getText().toString();
    }
}
