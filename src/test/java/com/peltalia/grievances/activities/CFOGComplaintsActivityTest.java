package com.peltalia.grievances.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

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

    CFOGComplaintsActivity openIncidents() throws Exception {
        signIn();
        Intent intent = tapHomeTile("Pond Incidents");
        assertEquals(CFOGComplaintsActivity.class.getName(), intent.getComponent().getClassName());
        CFOGComplaintsActivity screen = open(intent);
        waitFor("the incidents", () -> texts(screen).contains("Low oxygen"));
        return screen;
    }

    @Test
    public void homeTileListsTheFarmersIncidentsNewestFirst() throws Exception {
        CFOGComplaintsActivity screen = openIncidents();

        assertInOrder(texts(screen), "Algae bloom", "Green scum over half of the pond", "Low oxygen");
        assertFalse("another farmer's incident", texts(screen).contains("Fish disease"));
    }

    @Test
    public void anIncidentOpensItsDetailsAndItsAdvisories() throws Exception {
        CFOGComplaintsActivity screen = openIncidents();

        CfogComplaintDetails details = open(tapTile(screen, "Low oxygen"));
        assertTrue(texts(details).toString(), texts(details).containsAll(List.of("Low oxygen", "OPEN")));
        assertTrue(texts(details).toString(), texts(details).stream().anyMatch(t -> t.endsWith("Pond A")));

        Intent advisories = tapTile(screen, "Advisories");
        assertEquals("inc-12", advisories.getStringExtra("incidentId"));
        CFOGAdvisoriesActivity shown = open(advisories);
        waitFor("the advisories", () -> texts(shown).contains("Two bags of lime per acre of water"));
        assertFalse(texts(shown).contains("Resume at half ration"));
    }

    @Test
    public void aNewIncidentWithItsPhotoReachesTheList() throws Exception {
        signIn();
        Geo geo = new Geo();
        geo.setCoordinates(List.of(List.of(Arrays.asList(93.60, 27.08), Arrays.asList(93.61, 27.08), Arrays.asList(93.61, 27.09))));
        geo.setPondHealthLevel("good");
        // the extras of the pond screen's incident button
        CFOGPushEventActivity form = launch(CFOGPushEventActivity.class, new Intent().putExtra("geo_details", geo)
                .putExtra("title", "Incidents").putExtra("pondId", "pond-a").putExtra("phoneNo", "+919876543210")
                .putExtra("pondName", "Pond A").putExtra("type", "AgriFog").putExtra("colorCode", 0xff2e7d32));
        mapReady(form);
        ((EditText) form.findViewById(com.peltalia.mycity.R.id.title)).setText("Dead fish");
        ((EditText) form.findViewById(com.peltalia.mycity.R.id.description)).setText("Ten dead fish near the inlet");
        form.findViewById(com.peltalia.mycity.R.id.proceed_button).performClick();
        assertTrue(lastToast(), lastToast().contains("image"));

        form.onActivityResult(103, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        form.findViewById(com.peltalia.mycity.R.id.proceed_button).performClick();
        waitFor("the report", form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<JsonObject> incidents = server.store().all("grievance-incidents");
        JsonObject sent = incidents.get(incidents.size() - 1);
        assertEquals("pond-a", sent.get("pondid").getAsString());
        assertTrue(sent.get("imageurl").getAsString(), sent.get("imageurl").getAsString().contains("/afs/1.0.0/files/image/"));
        CFOGComplaintsActivity list = open(new Intent().setClass(app(), CFOGComplaintsActivity.class).putExtra("title", "Pond Incidents"));
        waitFor("the new incident", () -> texts(list).contains("Dead fish"));
    }
}
