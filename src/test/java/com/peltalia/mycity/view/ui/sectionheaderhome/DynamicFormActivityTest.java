package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.peltalia.mycity.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicFormActivityTest extends FormHarness {

    @Test
    public void createButtonOfTheListOpensTheFormThatPostsTheContentAndTheListShowsIt() throws Exception {
        JsonObject user = signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class,
                new Intent().putExtra("DashboardSectionsResponse", module("form-civic-issues")));
        waitFor("the list", () -> texts(list).contains("Deep pothole near Ganga Market bus stop"));
        list.findViewById(R.id.create_content).performClick();
        Intent formIntent = nextStarted();
        DynamicFormActivity form = open(DynamicFormActivity.class, formIntent);
        assertEquals("CIVIC ISSUE", ((android.widget.TextView) form.findViewById(R.id.title)).getText().toString());

        type(form, "Issue title", "Overflowing drain at Vivek Vihar");
        tap(form.getWindow().getDecorView(), "Select Category");
        Intent pickIntent = nextStarted();
        SelectDropdownSpinnerItemsActivity picker = open(SelectDropdownSpinnerItemsActivity.class, pickIntent);
        tap(picker.getWindow().getDecorView(), "Water Supply");
        answer(form, pickIntent, picker);
        type(form, "Ward number", "14");
        type(form, "Contact mobile", "9876501234");
        tap(form.getWindow().getDecorView(), "I confirm the details are correct");

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(form.getWindow().getDecorView(), "Select Photo");
        PopupWindow options = shadowOf(app()).getLatestPopupWindow();
        options.getContentView().findViewById(R.id.gallery_selection).performClick();
        Intent gallery = nextStarted();
        File photo = new File(app().getCacheDir(), "drain.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the upload", () -> server.requests().contains("POST /afs/1.0.0/files/image"));
        settle(300);

        tap(form.findViewById(R.id.proceed_button), "Submit");
        confirm("Submit Record");
        waitFor("the form to close", form::isFinishing);

        assertEquals(getString(R.string.submitted_successfully), lastToast());
        List<JsonObject> mine = server.store().find("cms-contents", where("Title", "Overflowing drain at Vivek Vihar"));
        assertEquals(1, mine.size());
        JsonObject saved = mine.get(0);
        assertEquals("form-civic-issues", saved.get("moduleId").getAsString());
        assertEquals(user.get("userId").getAsString(), saved.get("userId").getAsString());
        assertEquals("Water Supply", saved.getAsJsonObject("data").get("Category").getAsString());
        assertEquals("14", saved.getAsJsonObject("data").get("Ward").getAsString());
        assertTrue(saved.getAsJsonObject("data").get("Photo").getAsString().contains("/afs/1.0.0/files/image/"));

        answer(list, formIntent, form);
        waitFor("the new item in the list", () -> texts(list).contains("Overflowing drain at Vivek Vihar"));
    }

    private static JsonObject where(String field, String value) {
        JsonObject where = new JsonObject();
        where.addProperty("data." + field, value);
        JsonObject filter = new JsonObject();
        filter.add("where", where);
        return filter;
    }

    private static String getString(int id) {
        return app().getString(id);
    }
}
