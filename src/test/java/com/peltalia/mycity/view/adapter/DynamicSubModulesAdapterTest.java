/*
 * Checks where a tile in the sub-module strip of the Tourist Places list leads. A list module
 * opens the dynamic list and a web module opens the web view with its URL and title. A module with
 * uiType 45 opens the sub-modules screen, and one whose description is JSON null still opens its
 * list. Each test edits the module record in the store before tapping, and tapStripTile returns
 * the intent the tap started.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSubModulesActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicWebViewAppActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DynamicSubModulesAdapterTest extends CmsHarness {

    @Test
    public void stripTileOfAListModuleOpensItsList() throws Exception {
        Intent walks = tapStripTile("Heritage Walks");

        assertEquals(DynamicRecyclerviewActivity.class.getName(), walks.getComponent().getClassName());
        // The module travels as a serialized DashboardSectionsResponse extra, checked here by its
        // id.
        assertEquals("mod-heritage-walks", ((DashboardSectionsResponse) walks.getSerializableExtra("DashboardSectionsResponse")).getId());
    }

    @Test
    public void stripTileOfAWebModuleOpensItsPage() throws Exception {
        Intent portal = tapStripTile("Tourism Portal");

        assertEquals(DynamicWebViewAppActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("https://tourism.itanagar-city.example/", portal.getStringExtra("url"));
        assertEquals("Tourism Portal", portal.getStringExtra("title"));
    }

    @Test
    public void stripTileOfAParentModuleOpensItsSubModules() throws Exception {
        JsonObject parent = new JsonObject();
        // Setting only uiType to 45 changes the target from the list to the sub-modules screen.
        parent.addProperty("uiType", 45);
        server.store().update("modules", "mod-heritage-walks", parent);

        Intent walks = tapStripTile("Heritage Walks");

        assertEquals(DynamicSubModulesActivity.class.getName(), walks.getComponent().getClassName());
        assertEquals("mod-heritage-walks", ((DashboardSectionsResponse) walks.getSerializableExtra("DashboardSectionsResponse")).getId());
    }

    @Test
    public void stripTileWithoutADescriptionOpensItsList() throws Exception {
        JsonObject noDescription = new JsonObject();
        // A JSON null description, not a missing key, is the case checked here, and it must not
        // change the target.
        noDescription.add("description", JsonNull.INSTANCE);
        server.store().update("modules", "mod-heritage-walks", noDescription);

        Intent walks = tapStripTile("Heritage Walks");

        assertEquals(DynamicRecyclerviewActivity.class.getName(), walks.getComponent().getClassName());
        assertEquals("mod-heritage-walks", ((DashboardSectionsResponse) walks.getSerializableExtra("DashboardSectionsResponse")).getId());
    }

    /** Opens the Tourist Places list, waits for its sub-module strip and taps the tile with that title. */
    private Intent tapStripTile(String title) throws Exception {
        // Counts module requests before the launch, so loadSubModules is given the count from
        // before this screen's own requests.
        int before = moduleRequests();
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);
        loadSubModules(before);
        RecyclerView strip = screen.findViewById(R.id.sub_modules_recycler_view);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Tiles are created and bound by hand, one per adapter position with view type 0,
            // instead of reading laid-out children, so every position is checked.
            RecyclerView.ViewHolder tile = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(tile, i);
            if (title.equals(((TextView) tile.itemView.findViewById(R.id.texts)).getText().toString())) {
                // Takes any intent already started out of the way, so the wait below returns the
                // one this tap starts.
                nextStarted();
                tile.itemView.findViewById(R.id.main_layout).performClick();
                return waitForStarted();
            }
        }
        // Reached only when no bound tile carries the title, which fails the test.
        throw new AssertionError("no tile " + title);
    }
}
