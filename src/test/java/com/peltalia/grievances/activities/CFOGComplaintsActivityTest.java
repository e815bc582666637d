/*
 * UI tests for the pond-incident screens. They cover the list from the home tile, an incident's
 * details and advisories, the push form's map outline, a new report with a photo, and a long list
 * scrolled down to its oldest row. Screens are opened from intents captured by the harness, filled
 * from records in the test server's store, and checked through their visible texts.
 */
package com.peltalia.grievances.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.commonresources.model.cfog.Geo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CFOGComplaintsActivityTest extends GrievanceHarness {

    /**
     * "Low oxygen" is an incident in the seeded data, so its appearance means the list has loaded.
     */
    CFOGComplaintsActivity openIncidents() throws Exception {
        return openIncidents("Low oxygen");
    }

    /**
     * shown is a text that must appear before the screen counts as loaded. Tests that seed their
     * own rows pass one of those rows' titles.
     */
    CFOGComplaintsActivity openIncidents(String shown) throws Exception {
        signIn();
        Intent intent = tapHomeTile("Pond Incidents");
        // The tile must launch this activity and no other.
        assertEquals(CFOGComplaintsActivity.class.getName(), intent.getComponent().getClassName());
        CFOGComplaintsActivity screen = open(intent);
        waitFor("the incidents", () -> texts(screen).contains(shown));
        return screen;
    }

    @Test
    public void homeTileListsTheFarmersIncidentsNewestFirst() throws Exception {
        CFOGComplaintsActivity screen = openIncidents();

        // "Algae bloom" comes before "Low oxygen", so the newest incident is listed first, with
        // its description directly under its title.
        assertInOrder(texts(screen), "Algae bloom", "Green scum over half of the pond", "Low oxygen");
        // Incidents that belong to another farmer are filtered out of the list.
        assertFalse("another farmer's incident", texts(screen).contains("Fish disease"));
    }

    @Test
    public void anIncidentOpensItsDetailsAndItsAdvisories() throws Exception {
        CFOGComplaintsActivity screen = openIncidents();

        CfogComplaintDetails details = open(tapTile(screen, "Low oxygen"));
        assertTrue(texts(details).toString(), texts(details).containsAll(List.of("Low oxygen", "OPEN")));
        // The pond name appears at the end of one of the texts, after whatever label precedes it.
        assertTrue(texts(details).toString(), texts(details).stream().anyMatch(t -> t.endsWith("Pond A")));

        // The Advisories action on the list carries the tapped incident's id as the "incidentId"
        // extra.
        Intent advisories = tapTile(screen, "Advisories");
        assertEquals("inc-12", advisories.getStringExtra("incidentId"));
        CFOGAdvisoriesActivity shown = open(advisories);
        waitFor("the advisories", () -> texts(shown).contains("Two bags of lime per acre of water"));
        // Advisories of other incidents are not shown.
        assertFalse(texts(shown).contains("Resume at half ration"));
    }

    @Test
    public void aPondWithoutAHealthLevelStillShowsItsOutline() throws Exception {
        signIn();
        Geo geo = new Geo();
        // One ring of three corners, each given as longitude then latitude.
        geo.setCoordinates(List.of(List.of(Arrays.asList(93.60, 27.08), Arrays.asList(93.61, 27.08), Arrays.asList(93.61, 27.09))));
        CFOGPushEventActivity form = launch(CFOGPushEventActivity.class, new Intent().putExtra("geo_details", geo)
                .putExtra("title", "Incidents").putExtra("pondId", "pond-a").putExtra("pondName", "Pond A").putExtra("type", "AgriFog"));

        // The form only draws once it receives the map.
        mapReady(form);

        // With no pondHealthLevel set, the outline is still drawn.
        assertEquals(1, map.polygons.size());
        // The three corners give one point more, four in all.
        assertEquals(4, map.polygons.get(0).getPoints().size());
    }

    @Test
    public void aNewIncidentWithItsPhotoReachesTheList() throws Exception {
        signIn();
        Geo geo = new Geo();
        geo.setCoordinates(List.of(List.of(Arrays.asList(93.60, 27.08), Arrays.asList(93.61, 27.08), Arrays.asList(93.61, 27.09))));
        // A health level is set here, unlike in the outline-only test.
        geo.setPondHealthLevel("good");
        // the extras of the pond screen's incident button
        CFOGPushEventActivity form = launch(CFOGPushEventActivity.class, new Intent().putExtra("geo_details", geo)
                .putExtra("title", "Incidents").putExtra("pondId", "pond-a").putExtra("phoneNo", "+919876543210")
                .putExtra("pondName", "Pond A").putExtra("type", "AgriFog").putExtra("colorCode", 0xff2e7d32));
        // The map must be ready before the form can be submitted.
        mapReady(form);
        ((EditText) form.findViewById(com.peltalia.mycity.R.id.title)).setText("Dead fish");
        ((EditText) form.findViewById(com.peltalia.mycity.R.id.description)).setText("Ten dead fish near the inlet");
        // The first submit, without a photo, stops with a toast that mentions the image.
        form.findViewById(com.peltalia.mycity.R.id.proceed_button).performClick();
        assertTrue(lastToast(), lastToast().contains("image"));

        // Request code 103 with a Bitmap in the "data" extra stands for the camera's thumbnail
        // result.
        form.onActivityResult(103, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        form.findViewById(com.peltalia.mycity.R.id.proceed_button).performClick();
        // The form finishing is the signal that the report went through.
        waitFor("the report", form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<JsonObject> incidents = server.store().all("grievance-incidents");
        JsonObject sent = incidents.get(incidents.size() - 1);
        assertEquals("pond-a", sent.get("pondid").getAsString());
        // The stored image URL lies under the file store's image folder, so the photo was uploaded
        // before the incident was posted.
        assertTrue(sent.get("imageurl").getAsString(), sent.get("imageurl").getAsString().contains("/afs/1.0.0/files/image/"));
        // A fresh list is opened directly, so it loads the new incident from the server.
        CFOGComplaintsActivity list = open(new Intent().setClass(app(), CFOGComplaintsActivity.class).putExtra("title", "Pond Incidents"));
        waitFor("the new incident", () -> texts(list).contains("Dead fish"));
    }

    @Test
    public void anIncidentWithoutADescriptionShowsNoneAfterScrolling() throws Exception {
        // Ten incidents, one per day from 10 to 19, each with a description. They push the bare
        // incident below the visible part of the list.
        for (int day = 10; day < 20; day++) {
            JsonObject incident = new JsonObject();
            incident.addProperty("sid", "inc-" + day);
            incident.addProperty("incidentname", "Check " + day);
            incident.addProperty("description", "Note of day " + day);
            incident.addProperty("pondname", "Pond A");
            incident.addProperty("statusreport", "Open");
            incident.addProperty("createddate", "2024-04-" + day + "T06:00:00.000Z");
            incident.addProperty("userphone", "+919876543210");
            incident.addProperty("imageurl", "[]");
            server.store().insert("grievance-incidents", incident);
        }
        // This incident has no description field and the oldest date, so it is listed last.
        JsonObject bare = new JsonObject();
        bare.addProperty("sid", "inc-1");
        bare.addProperty("incidentname", "Net torn");
        bare.addProperty("pondname", "Pond A");
        bare.addProperty("statusreport", "Open");
        bare.addProperty("createddate", "2024-02-01T06:00:00.000Z");
        bare.addProperty("userphone", "+919876543210");
        bare.addProperty("imageurl", "[]");
        server.store().insert("grievance-incidents", bare);
        // "Check 19" is the newest incident, so the screen counts as loaded once the top of the
        // list shows.
        CFOGComplaintsActivity screen = openIncidents("Check 19");

        // The first RecyclerView that is on screen is taken as the list.
        RecyclerView list = (RecyclerView) findView(screen.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        waitFor("the last incident", () -> {
            // The list scrolls 100 px on each poll until the bare row is bound.
            list.scrollBy(0, 100);
            return find(list, "Net torn") != null;
        });

        View row = find(list, "Net torn");
        while (row.getParent() != list) row = (View) row.getParent();
        // A row reused from another incident must not keep that incident's description text.
        assertFalse(texts(row).toString(), texts(row).stream().anyMatch(t -> t.startsWith("Note of day") || t.startsWith("Fish gasping")));
    }
}
