/*
 * Tests the screen that lists a parent module's sub-modules, DynamicSubModulesActivity. They cover
 * how it is reached from a home tile, its category grids, where each kind of tile leads, the
 * sign-in prompt for guests, the empty case, and replacing its content when a new intent arrives.
 * Each test builds a screen from a home section with fromHome or a tapped tile, then reads the
 * texts shown or the intent it asked to start.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;

import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicSubModulesActivityTest extends CmsHarness {

    @Test
    public void homeTileShowsTheSubModulesInOneGridPerCategory() throws Exception {
        Intent intent = tapHomeTile("Citizen Desk");
        assertEquals(DynamicSubModulesActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is tested with a bitwise AND so other flags on the intent don't matter;
        // reorder-to-front means an open instance is reused, which the last test exercises through
        // onNewIntent.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        DynamicSubModulesActivity screen = open(intent);
        // The grids load after the screen opens, so the order check waits for a tile from the last
        // category loaded.
        waitFor("the grids", () -> texts(screen).contains("Lost & Found"));

        // The heading comes first, in capitals, then each category name followed by its tiles:
        // "Citizen Services" with "Lost & Found", then "Online Services" with the two portals.
        assertInOrder(texts(screen), "CITIZEN DESK", "Citizen Services", "Lost & Found",
                "Online Services", "Property Tax Portal", "Water Bill Portal");
    }

    @Test
    public void subModuleTileOpensItsScreen() throws Exception {
        DynamicSubModulesActivity screen = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));

        Intent portal = tapTile(screen, "Property Tax Portal");

        assertEquals(DynamicWebViewAppActivity.class.getName(), portal.getComponent().getClassName());
        // A web sub-module passes its link and its name to the web screen as the "url" and "title"
        // extras.
        assertEquals("https://tax.itanagar-city.example/property", portal.getStringExtra("url"));
        assertEquals("Property Tax Portal", portal.getStringExtra("title"));
    }

    @Test
    public void signedInTheTileOfAViewableCitizenModuleOpensItsList() throws Exception {
        signIn();
        DynamicSubModulesActivity screen = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));

        Intent list = tapTile(screen, "Lost & Found");

        assertEquals(DynamicRecyclerviewActivity.class.getName(), list.getComponent().getClassName());
        DashboardSectionsResponse section = (DashboardSectionsResponse) list.getSerializableExtra("DashboardSectionsResponse");
        assertEquals("mod-lost-found", section.getId());
        // The fixture marks Lost & Found as a citizen module that allows update and delete, and a
        // signed-in user is sent to its list.
        assertTrue(section.isCitizenModule() && section.isCitizenUpdate() && section.isCitizenDelete());
    }

    @Test
    public void aGuestIsAskedToSignInForACitizenModule() throws Exception {
        DynamicSubModulesActivity screen = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));

        pressTile(screen, "Lost & Found");
        // The dialog texts are used as the failure message, so a failed check shows what the
        // dialog did say.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Sign in needed"));
        Intent login = signInFromPrompt();

        // after the sign-in the list opens, not the form
        assertEquals(DynamicRecyclerviewActivity.class.getName(), login.getStringExtra("className"));
        assertEquals("mod-lost-found", ((DashboardSectionsResponse) login.getSerializableExtra("DashboardSectionsResponse")).getId());
    }

    @Test
    public void moduleWithoutSubModulesSaysSo() throws Exception {
        DynamicSubModulesActivity screen = launch(DynamicSubModulesActivity.class, fromHome("mod-city-contacts"));
        // The empty message is built from the module's name.
        waitFor("the empty answer", () -> texts(screen).contains("No City Contacts found"));
    }

    @Test
    public void anotherParentBroughtToFrontShowsItsOwnSubModules() throws Exception {
        DynamicSubModulesActivity screen = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));
        waitFor("the grids", () -> texts(screen).contains("Lost & Found"));

        DashboardSectionsResponse tourism = (DashboardSectionsResponse) fromHome("mod-tourist-places").getSerializableExtra("DashboardSectionsResponse");
        // onNewIntent is called directly with only the new section extra, as the system does for
        // an instance brought to the front.
        screen.onNewIntent(new Intent().putExtra("DashboardSectionsResponse", tourism));
        waitFor("the new grids", () -> texts(screen).contains("Heritage Walks"));

        assertTrue(texts(screen).contains("TOURIST PLACES"));
        // The old grids must be replaced, not kept alongside the new ones.
        assertTrue(!texts(screen).contains("Lost & Found"));
    }
}
