/*
 * Covers the details screen reached two ways: from a tapped row of a list module, where the fields
 * arrive with the intent, and from a home tile of a details module, where the screen loads its
 * record itself. Tests check field order, the link and directions actions, and the distance from a
 * location saved in preferences. They also cover a newer record with an empty language list and a
 * module with no record.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.helper.AppPreferences;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DynamicDetailsViewActivityTest extends CmsHarness {

    @Test
    public void listRowShowsTheItemsFieldsInSchemaOrder() throws Exception {
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(list, 20);
        Intent intent = tapRow(list, 3);
        assertEquals(DynamicDetailsViewActivity.class.getName(), intent.getComponent().getClassName());

        DynamicDetailsViewActivity screen = open(intent);
        settle(300);

        List<String> texts = texts(screen);
        // The heading is the module title in capitals.
        assertEquals("TOURIST PLACES", texts.get(0));
        // assertInOrder lets other texts, such as unlisted field values, sit between the expected
        // ones.
        assertInOrder(texts, "Place Name", "Jawaharlal Nehru State Museum", "About",
                "Collections of tribal costumes, weapons, crafts and archaeological finds of the state.",
                "Location", "GET DIRECTIONS", "Timings", "10 AM - 4:30 PM (closed Mondays)", "Entry Fee (Rs)", "10",
                "Website", "https://museum.itanagar-city.example/");
        // the photo comes first; no stored location, so no distance
        assertTrue(((ViewGroup) screen.findViewById(R.id.customOptionLL)).getChildAt(0) instanceof ImageView);
        assertFalse(texts.contains("Distance"));
    }

    @Test
    public void linksOpenTheBrowserAndTheMap() throws Exception {
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(list, 20);
        DynamicDetailsViewActivity screen = open(tapRow(list, 3));
        settle(300);

        find(screen.getWindow().getDecorView(), "https://museum.itanagar-city.example/").performClick();
        Intent browser = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://museum.itanagar-city.example/", browser.getDataString());

        find(screen.getWindow().getDecorView(), "GET DIRECTIONS").performClick();
        // Directions start a navigation intent for the place's stored coordinates rather than a
        // web page.
        assertEquals("google.navigation:q=27.0836,93.6045", waitForStarted().getDataString());
    }

    @Test
    public void distanceFromTheStoredLocationIsShown() throws Exception {
        // The location is saved before the list opens, so the details screen finds it and adds a
        // Distance field.
        new AppPreferences().setCurrentLocationLatitude(app(), "27.1041");
        new AppPreferences().setCurrentLocationLongitude(app(), "93.6958");
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("mod-tourist-places"));
        waitForRows(list, 20);

        DynamicDetailsViewActivity screen = open(tapRow(list, 0));
        settle(300);

        assertInOrder(texts(screen), "Ita Fort", "Distance", "7 kms away");
    }

    @Test
    public void homeTileOfADetailsModuleShowsItsRecord() throws Exception {
        Intent intent = tapHomeTile("About Itanagar");
        // The tile hands the details screen its UI type and module id instead of a ready record.
        assertEquals(14, intent.getIntExtra("UITYPE", 0));
        assertEquals("mod-about-city", intent.getStringExtra("moduleId"));

        DynamicDetailsViewActivity screen = open(intent);
        waitFor("the record", () -> texts(screen).contains("Itanagar, capital of Arunachal Pradesh"));

        assertInOrder(texts(screen), "ABOUT ITANAGAR", "Title", "Itanagar, capital of Arunachal Pradesh", "History",
                "Population (2011)", "59490", "Official Website", "https://www.itanagar-city.example/",
                "City Tour Video", "https://www.youtube.com/watch?v=itanagar-tour", "Location", "GET DIRECTIONS");
    }

    @Test
    public void aNewerRecordWithAnEmptyLanguageListDoesNotHideTheRecord() throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("Title", "Draft without a language");
        data.add("Language", new JsonArray());
        // The draft is a copy of the existing record without its id, with a later lastUpdated and
        // data holding only a title and an empty Language array.
        JsonObject draft = server.store().get("cms-contents", "about-city-01").deepCopy();
        draft.remove("id");
        draft.addProperty("lastUpdated", "2024-03-01T08:00:00.000Z");
        draft.add("data", data);
        server.store().insert("cms-contents", draft);

        DynamicDetailsViewActivity screen = open(tapHomeTile("About Itanagar"));

        // The older full record must still be shown despite the newer draft.
        waitFor("the record", () -> texts(screen).contains("Itanagar, capital of Arunachal Pradesh"));
    }

    @Test
    public void detailsModuleWithoutRecordsSaysSo() throws Exception {
        // With that record deleted, the screen shows the empty message built from the module
        // title.
        server.store().delete("cms-contents", "about-city-01");
        DynamicDetailsViewActivity screen = open(tapHomeTile("About Itanagar"));
        waitFor("the empty answer", () -> texts(screen).contains("No About Itanagar available !"));
    }
}
