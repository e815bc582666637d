/*
 * Robolectric tests for the generic module list screen, opened from a home tile or with fromHome
 * and a module id. They check the rows built from the schema, search, paging, pull-to-refresh, the
 * create button, and the special handling of events and blood donors. rows gives each row as its
 * visible texts in label, value order, and names takes index 1, the value under the first label.
 * Counts of server requests show how many content pages or schema reads a step caused.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DynamicRecyclerviewActivityTest extends CmsHarness {

    @Test
    public void homeTileListsTheModuleRowsBuiltFromItsSchema() throws Exception {
        // A home tile starts the list with the module's DashboardSectionsResponse as an extra.
        Intent intent = tapHomeTile("Tourist Places");
        assertEquals(DynamicRecyclerviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mod-tourist-places", ((DashboardSectionsResponse) intent.getSerializableExtra("DashboardSectionsResponse")).getId());

        DynamicRecyclerviewActivity screen = open(intent);
        // The first page holds 20 rows; scrolling to the end adds the rest.
        List<List<String>> rows = waitForRows(screen, 20);

        assertTrue(texts(screen).contains("TOURIST PLACES"));
        // newest first; the photo, then the first fields in schema order
        assertEquals(Arrays.asList("Place Name", "Ita Fort", "About",
                "Brick fort of the 14th-15th century that gives the city its name; walls of about 1.5 km survive on the hill."), rows.get(0));
        assertEquals("Gyakar Sinyi (Ganga Lake)", rows.get(1).get(1));
        // The schema is fetched, and it decides which fields each row shows and in what order.
        assertTrue(server.requests().contains("GET /cms/1.0.0/schemas/city.example"));
    }

    @Test
    public void searchKeepsRowsWhoseFirstFieldContainsTheText() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);

        // Matching ignores case: the lowercase "park" matches titles that contain "Park".
        type(screen, "park");
        assertEquals(Arrays.asList("Indira Gandhi Park", "Biological Park", "Polo Park", "Senki View Park"), names(screen));

        // only the order-0 field is searched: "hornbills" is in an About text
        type(screen, "hornbills");
        // With no match the adapter is emptied and the no-data text is shown with the search
        // message.
        assertEquals(0, list(screen).getAdapter().getItemCount());
        TextView noData = screen.findViewById(R.id.no_data_tv);
        assertEquals("No search results found", noData.getText().toString());
        assertTrue(noData.isShown());
    }

    @Test
    public void searchStartsAtTheThirdCharacter() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);

        type(screen, "po");
        // With two characters typed the filter does not run yet, so all 20 rows stay.
        assertEquals(20, list(screen).getAdapter().getItemCount());
        type(screen, "pol");
        assertEquals(Arrays.asList("Polo Park"), names(screen));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);

        // Scrolling to the last loaded position, 19, loads the next page of 3 more rows, 23 in
        // all.
        list(screen).scrollToPosition(19);
        List<List<String>> rows = waitForRows(screen, 23);

        assertEquals("Rajiv Gandhi University Campus", rows.get(19).get(1));
        assertEquals("Naharlagun Park", rows.get(22).get(1));
        // Exactly two content GETs were made: the first page and the one triggered by the scroll.
        assertEquals(2, count("GET /cms/1.0.0/cms-contents/city.example"));
    }

    @Test
    public void aFailedNextPageKeepsTheRowsShownAndPagingResumes() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);
        failTheNextPage(screen);

        // A failed page load must leave the 20 rows on screen rather than swap in the no-data
        // view.
        assertTrue("the loaded rows are hidden", list(screen).isShown());
        assertFalse(screen.findViewById(R.id.no_data_tv).isShown());
        assertEquals(20, list(screen).getAdapter().getItemCount());
        scrollToTheEndAgain(screen);
        // After the failure, scrolling to the end again still loads the remaining 3 rows.
        assertEquals("Naharlagun Park", waitForRows(screen, 23).get(22).get(1));
    }

    @Test
    public void anEmptyNextPageKeepsTheLoadedRows() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);
        // the three oldest places are taken down after the first page was read
        for (String id : Arrays.asList("tourist-places-21", "tourist-places-22", "tourist-places-23")) {
            server.store().delete("cms-contents", id);
        }

        list(screen).scrollToPosition(19);
        // A second schema GET marks that the next-page load has run, even though it brings no
        // rows.
        waitFor("the empty page", () -> count("GET /cms/1.0.0/schemas/city.example") >= 2);
        // The settle gives any late row change time to show before the checks.
        settle(500);

        assertTrue("the loaded rows are hidden", list(screen).isShown());
        List<String> names = names(screen);
        // The 20 rows are kept in order, with no duplicates and nothing cleared.
        assertEquals(20, names.size());
        assertEquals("Ita Fort", names.get(0));
        assertEquals("Rajiv Gandhi University Campus", names.get(19));
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(screen, 20);
        JsonObject place = JsonParser.parseString("{\"moduleId\":\"mod-tourist-places\",\"moduleType\":\"Tourist Places\","
                + "\"userId\":\"admin-1\",\"data\":{\"Place Name\":\"Tawang Gate\",\"About\":\"Gate on the highway north.\","
                + "\"Location\":\"27.12,93.70\"},\"lastUpdated\":\"2024-03-11T09:00:00.000Z\"}").getAsJsonObject();
        server.store().insert("cms-contents", place);

        pullToRefresh(screen.findViewById(R.id.swipe_refresh));
        // Refresh reloads only the first page: the new place comes first and the list stays at 20
        // rows.
        waitFor("the new place", () -> names(screen).size() == 20 && names(screen).get(0).equals("Tawang Gate"));

        // The former first row moves down by one.
        assertEquals("Ita Fort", names(screen).get(1));
    }

    @Test
    public void createButtonOpensTheFormWithTheModuleSchema() throws Exception {
        signIn();
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-lost-found"));
        // a citizen module lists the user's own items only
        waitForRows(screen, 3);
        assertEquals(Arrays.asList("Aadhaar card and PAN card in a brown pouch", "Black Samsung phone",
                "Bunch of three keys with a red tag"), names(screen));
        View create = screen.findViewById(R.id.create_content);
        // For a signed-in user the create button is visible.
        assertEquals(View.VISIBLE, create.getVisibility());

        create.performClick();
        Intent form = waitForStarted();

        assertEquals(DynamicFormActivity.class.getName(), form.getComponent().getClassName());
        // The form intent carries both the module under schemaObjectList and the raw schema JSON
        // under schemajson.
        assertEquals("mod-lost-found", ((DashboardSectionsResponse) form.getSerializableExtra("schemaObjectList")).getId());
        assertTrue(form.getStringExtra("schemajson").contains("\"Contact Number\""));
    }

    @Test
    public void createButtonAsksAGuestToSignIn() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-lost-found"));
        TextView noData = screen.findViewById(R.id.no_data_tv);
        // The wait also covers the schema, because the create click uses it to build the sign-in
        // prompt.
        waitFor("the empty list", () -> noData.isShown() && screen.getSchemaJsonArray != null);
        assertEquals("No lost & found available !", noData.getText().toString());

        screen.findViewById(R.id.create_content).performClick();

        assertTrue(dialogTexts().toString(), dialogTexts().contains("Sign in needed"));
        // The sign-in intent names the form class and carries the schema, so sign-in can go on to
        // the form.
        Intent login = signInFromPrompt();
        assertEquals(DynamicFormActivity.class.getName(), login.getStringExtra("className"));
        assertTrue(login.getStringExtra("schemajson").contains("\"Contact Number\""));
    }

    @Test
    public void createButtonWithoutASchemaSaysSo() throws Exception {
        signIn();
        // With the module's schema deleted, create has nothing to build a form from.
        server.store().delete("schemas", "schema-lost-found");
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-lost-found"));
        waitFor("the schema request", () -> count("GET /cms/1.0.0/schemas/city.example") == 1);
        // The settle lets the empty schema answer be processed before the click.
        settle(300);

        screen.findViewById(R.id.create_content).performClick();

        assertEquals("Schema not defined for this module", lastToast());
        // No screen is started.
        assertEquals(null, nextStarted());
    }

    @Test
    public void eventsDropExpiredOnesAndSortByStartDate() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-city-events"));
        // Only 5 events are listed; expired ones are dropped.
        List<List<String>> rows = waitForRows(screen, 5);

        List<String> byStartDate = Arrays.asList("Itanagar Marathon", "Arunachal Literature Festival",
                "Nyokum Yullo Festival", "Dree Festival", "Solung Festival");
        for (int i = 0; i < byStartDate.size(); i++) {
            assertTrue(rows.get(i).toString(), rows.get(i).contains(byStartDate.get(i)));
        }
        // A row shows its start date split into day, month and weekday, plus the fare with its
        // label.
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(Arrays.asList("16", "NOV", "SAT", "Fare : 300")));
    }

    @Test
    public void eventsNextPageFollowsTheLastEventTheServerSent() throws Exception {
        // twenty fairs updated after the seed events; the later a fair was updated, the later it starts
        for (int day = 10; day < 30; day++) {
            // Each fair N starts on day N of the month and was updated on day N, so update order
            // and start order agree.
            server.store().insert("cms-contents", JsonParser.parseString("{\"moduleId\":\"mod-city-events\",\"moduleType\":\"Events\","
                    + "\"userId\":\"admin-1\",\"data\":{\"Event Name\":\"Craft Fair " + day + "\",\"Venue\":\"Craft Centre\","
                    + "\"startDate\":\"2032-05-" + day + "T10:00:00.000Z\",\"endDate\":\"2032-05-" + day + "T18:00:00.000Z\"},"
                    + "\"lastUpdated\":\"2024-04-" + day + "T09:00:00.000Z\"}").getAsJsonObject());
        }
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("mod-city-events"));
        waitForRows(screen, 20);

        list(screen).scrollToPosition(19);
        waitFor("the next page", () -> count("GET /cms/1.0.0/schemas/city.example") >= 2);
        settle(500);

        // the five seed events still to come, each fair and event once
        List<List<String>> rows = rows(list(screen));
        // 20 fairs plus the 5 seed events make 25 rows, and the HashSet shows none repeats.
        assertEquals(25, rows.size());
        assertEquals(25, new HashSet<>(rows).size());
        // Across both pages the rows are sorted by start date, so the earliest event comes first.
        assertTrue(rows.get(0).toString(), rows.get(0).contains("Itanagar Marathon"));
    }

    @Test
    public void bloodDonorsFilterByBloodGroup() throws Exception {
        signIn();
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("form-blood-donors"));
        waitForRows(screen, 12);
        Spinner groups = screen.findViewById(R.id.filterDropdownSPID);
        assertTrue(groups.isShown());

        // Position 7 of the blood group spinner is O+, which the next assertion checks.
        groups.setSelection(7);
        // The spinner's selection callback runs only after the looper is advanced.
        advance(100);

        assertEquals("O+", groups.getSelectedItem());
        // Only the 3 donors in group O+ stay.
        assertEquals(Arrays.asList("Tage Rita", "Nido Pavitra", "Nabam Rebia"), names(screen));
    }

    @Test
    public void bloodDonorsNeedASession() throws Exception {
        DynamicRecyclerviewActivity screen = launch(DynamicRecyclerviewActivity.class, fromHome("form-blood-donors"));
        // Without a session the donor request is refused, a toast says No data found, and the list
        // stays empty.
        waitFor("the refusal", () -> "No data found".equals(lastToast()));
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }


    /** The value shown under the first label of each row (the order-0 field). */
    private static List<String> names(DynamicRecyclerviewActivity screen) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(list(screen))) {
            // Index 1 is the value under the first label, since index 0 is that label.
            names.add(row.get(1));
        }
        return names;
    }
}
