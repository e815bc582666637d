/*
 * Checks the profile screen against the stored user citizen-1. The tests cover reaching it from
 * the overflow menu, showing the details, adding and saving emergency contacts, saving a home
 * address with the coordinates the pin screen returns, keeping edits after recreation, and
 * refusing a short contact or a blank landmark without a request. The @Before signs in; tests then
 * wait for the getdetails GET and settle so the response fills the views. Contacts are edited
 * through the real EditTexts in a RecyclerView that is laid out by hand after each change so its
 * rows exist.
 */
package com.peltalia.mycity.view.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.OverflowMenu;
import com.peltalia.mycity.view.ui.PinLocationAppActivity;
import com.peltalia.mycity.view.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileAppActivityTest extends AppHarness {

    /**
     * The screen under test, set by each test.
     */
    private ProfileAppActivity profile;

    /**
     * Runs before every test, so each test starts signed in as citizen-1.
     */
    @Before
    public void ashaIsSignedIn() {
        signIn();
    }

    private ProfileAppActivity openProfile() {
        ProfileAppActivity screen = launch(ProfileAppActivity.class);
        // The request alone does not mean the fields are filled, so the settle lets the response
        // reach the views.
        waitFor("the profile", () -> server.requests().contains("GET /citizen/1.0.0/users/tenant.example/getdetails"));
        settle(200);
        return screen;
    }

    /**
     * Reads the stored record fresh on each call, so it reflects what the screen has saved.
     */
    private JsonObject asha() {
        return server.store().get("users", "citizen-1");
    }

    @Test
    public void profileFromTheMenuShowsTheUserAndSavesANewEmergencyContact() {
        // Sets an email in the store before the screen loads, so it can be found among the shown
        // texts.
        server.store().update("users", "citizen-1", parse("{\"email\":\"asha.devi@mail.example\"}"));
        // Settings serves only as a screen whose overflow menu offers Profile.
        SettingsActivity settings = launch(SettingsActivity.class);
        assertTrue(OverflowMenu.open(settings).contains("Profile"));
        OverflowMenu.choose("Profile");
        // The menu's intent is checked, and the profile is then launched from it.
        Intent started = waitForStarted();
        assertEquals(ProfileAppActivity.class.getName(), started.getComponent().getClassName());

        profile = launch(ProfileAppActivity.class, started);
        waitFor("the profile", () -> texts(profile).contains("asha.devi@mail.example"));
        assertTrue(texts(profile).contains("Asha"));
        RecyclerView contacts = profile.findViewById(R.id.emergency_contact_rv);
        // Without measure and layout the RecyclerView has no child views, and getChildAt(0) would
        // be null.
        layout(contacts);
        // Row 0 holds the one contact already stored.
        assertEquals("+919800000001", ((EditText) contacts.getChildAt(0).findViewById(R.id.emergency_contact_one)).getText().toString());

        // Adds an empty row, and the list is laid out again so that child 1 exists.
        profile.findViewById(R.id.add_emergency_button).performClick();
        layout(contacts);
        ((EditText) contacts.getChildAt(1).findViewById(R.id.emergency_contact_one)).setText("+919811112222");
        profile.findViewById(R.id.update_emergency_button).performClick();

        waitFor("the update", () -> "Emergency contacts updated Successfully!".equals(lastToast()));
        JsonArray saved = asha().getAsJsonArray("emergencyContacts");
        // Saved in row order: the stored number first, then the new one.
        assertEquals("[\"+919800000001\",\"+919811112222\"]", saved.toString());
        // The last name is unchanged, so the contact update leaves other fields in place.
        assertEquals("Devi", asha().get("lastname").getAsString());
    }

    @Test
    public void homeAddressPinnedOnTheMapIsSavedWithItsCoordinates() {
        profile = openProfile();
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 holds the address fields; the settle lets them show the stored address.
        settle(100);
        EditText location = profile.findViewById(R.id.location_edit_text);
        assertEquals("12 Ganga Market", location.getText().toString());

        profile.findViewById(R.id.location_pin).performClick();
        Intent pin = waitForStarted();
        assertEquals(PinLocationAppActivity.class.getName(), pin.getComponent().getClassName());
        // Delivers the pin screen's result as if it had finished, with the coordinates under its
        // extra keys.
        shadowOf(profile).receiveResult(pin, Activity.RESULT_OK,
                new Intent().putExtra("pin_latuitude", 27.1041).putExtra("pin_longitude", 93.6917));

        profile.findViewById(R.id.update_address_button).performClick();
        waitFor("the update", () -> "Address updated successfully!".equals(lastToast()));
        JsonObject home = asha().getAsJsonObject("physicalHomeAddress");
        assertEquals("12 Ganga Market", home.get("location").getAsString());
        assertEquals("791111", home.get("pincode").getAsString());
        assertEquals("Near the post office", home.get("landmark").getAsString());
        // Stored as [longitude, latitude], the GeoJSON order: 93.6917 comes first, then 27.1041.
        assertEquals("[93.6917,27.1041]", asha().getAsJsonObject("geoHomeAddress").get("coordinates").toString());
    }

    @Test
    public void aContactEditedAfterTheScreenWasRecreatedIsSaved() {
        ActivityController<ProfileAppActivity> controller = Robolectric.buildActivity(ProfileAppActivity.class, new Intent()).setup();
        waitFor("the profile", () -> server.requests().contains("GET /citizen/1.0.0/users/tenant.example/getdetails"));
        settle(200);
        // recreate tears the activity down and builds a new one, so the profile is read again from
        // the controller below.
        controller.recreate();
        settle(200);
        profile = controller.get();
        RecyclerView contacts = profile.findViewById(R.id.emergency_contact_rv);
        // The new instance's list needs a layout before its row 0 can be edited.
        layout(contacts);
        ((EditText) contacts.getChildAt(0).findViewById(R.id.emergency_contact_one)).setText("+919811112222");
        profile.findViewById(R.id.update_emergency_button).performClick();

        waitFor("the update", () -> "Emergency contacts updated Successfully!".equals(lastToast()));
        // The only contact is replaced, so the array keeps a single entry.
        assertEquals("[\"+919811112222\"]", asha().getAsJsonArray("emergencyContacts").toString());
    }

    @Test
    public void aTooShortContactIsNotSaved() {
        profile = openProfile();
        // If the count is unchanged after the tap, no save was sent.
        int before = server.requests().size();
        RecyclerView contacts = profile.findViewById(R.id.emergency_contact_rv);
        profile.findViewById(R.id.add_emergency_button).performClick();
        layout(contacts);
        ((EditText) contacts.getChildAt(1).findViewById(R.id.emergency_contact_one)).setText("12345");
        // The five-character contact in the added row is refused.
        profile.findViewById(R.id.update_emergency_button).performClick();

        assertEquals(profile.getString(R.string.please_enter_valid_contact_details), lastToast());
        settle(200);
        assertEquals(before, server.requests().size());
        // The store still holds only the original contact.
        assertEquals(1, asha().getAsJsonArray("emergencyContacts").size());
    }

    @Test
    public void aBlankLandmarkIsFlaggedAndNotSent() {
        profile = openProfile();
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(1).select();
        settle(100);
        int before = server.requests().size();
        ((EditText) profile.findViewById(R.id.landmark_edit_text)).setText("");
        // A blank landmark is reported as an error on its field, not as a toast.
        profile.findViewById(R.id.update_address_button).performClick();

        assertEquals("Please enter landmark", ((EditText) profile.findViewById(R.id.landmark_edit_text)).getError().toString());
        settle(200);
        // No request was sent for the refused address.
        assertEquals(before, server.requests().size());
    }

    /** Lays the list out again, as the next frame would after its data changed. */
    private static void layout(View list) {
        // Measures at exactly 1080 by 1200 and lays out at those bounds, so the RecyclerView
        // builds its visible rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
    }

    private static JsonObject parse(String json) {
        // Parses a JSON string to an object for store updates; text that is not a JSON object
        // throws.
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
    }
}
