/*
 * Checks the emergency number on the settings screen. Reached from another screen's overflow menu,
 * a ten-digit number is saved to preferences and the field locks. A relaunch shows the stored
 * number locked, the edit icon unlocks it, and saving again reports an update. A five-digit number
 * is refused with the invalid-number toast, and preferences keep their default "none".
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.helper.AppPreferences;

import org.junit.Test;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends AppHarness {

    private final AppPreferences prefs = new AppPreferences();

    @Test
    public void settingsFromTheMenuKeepTheEmergencyNumberAndLetItBeChanged() {
        // ComingSoonActivity, launched with a title extra, carries the app bar whose overflow menu
        // offers Settings.
        ComingSoonActivity screen = launch(ComingSoonActivity.class, new Intent().putExtra("title", "Parking"));
        assertTrue(OverflowMenu.open(screen).contains("Settings"));
        OverflowMenu.choose("Settings");
        // waitForScreen returns the intent the menu started, and settings is launched from it.
        SettingsActivity settings = launch(SettingsActivity.class, waitForScreen(SettingsActivity.class));
        assertTrue(texts(settings).contains("Settings"));
        assertTrue(texts(settings).contains("2.2.9.3"));

        EditText number = settings.findViewById(R.id.emergencynumber_edit_text);
        number.setText("9436000100");
        settings.findViewById(R.id.emergency_contact_button).performClick();
        // The first save, with nothing stored, reports "added"; the later save reports "updated".
        assertEquals("Emergency contact added successfully", lastToast());
        assertEquals("9436000100", prefs.getEmergencyContactNumber(app()));
        // After a save the field is disabled until the edit icon is tapped.
        assertFalse(number.isEnabled());

        // A fresh instance reads the saved number from preferences and starts locked.
        settings = launch(SettingsActivity.class);
        number = settings.findViewById(R.id.emergencynumber_edit_text);
        assertEquals("9436000100", number.getText().toString());
        assertFalse(number.isEnabled());
        settings.findViewById(R.id.edit_imageV).performClick();
        assertTrue(number.isEnabled());
        number.setText("9436000200");
        settings.findViewById(R.id.emergency_contact_button).performClick();
        assertEquals("Emergency contact updated successfully", lastToast());
        assertEquals("9436000200", prefs.getEmergencyContactNumber(app()));
    }

    @Test
    public void aShortEmergencyNumberIsRefused() {
        SettingsActivity settings = launch(SettingsActivity.class);
        ((TextView) settings.findViewById(R.id.emergencynumber_edit_text)).setText("94360");
        settings.findViewById(R.id.emergency_contact_button).performClick();

        assertEquals(settings.getString(R.string.enter_valid_mobile_number), lastToast());
        // "none" is what preferences return when no number has been stored, so the refused number
        // was not saved.
        assertEquals("none", prefs.getEmergencyContactNumber(app()));
    }
}
