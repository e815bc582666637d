/*
 * Checks the language picker. Picking the first row from the home menu stores "English", sets the
 * default locale to en and restarts through the splash screen. Picking the language already stored
 * only finishes the picker. Selection changes the JVM-wide default Locale, so the locale is
 * captured when the test instance is built and restored after each test.
 */
package com.peltalia.mycity.view.ui;

import android.view.View;
import android.widget.ListView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import static com.peltalia.mycity.signup.view.ui.SignInSteps.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LanguageSelectionActivityTest extends AppHarness {

    private final AppPreferences prefs = new AppPreferences();
    /**
     * Captured at construction, before any test body can change it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, a changed default locale would carry over into later tests in the same
        // JVM.
        Locale.setDefault(locale);
    }

    /**
     * Builds row 0 afresh through the adapter rather than reading a laid-out child, so the tick
     * reflects the preference at the time of the call.
     */
    private static View tick(LanguageSelectionActivity screen) {
        ListView list = screen.findViewById(R.id.languages_list);
        return list.getAdapter().getView(0, null, list).findViewById(R.id.selection_tick_ivid);
    }

    @Test
    public void languageChosenFromTheHomeMenuIsKeptAndShownAsChosen() {
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class);
        home.findViewById(R.id.menu_button).performClick();
        home.findViewById(R.id.chooseLanguageLLID).performClick();
        LanguageSelectionActivity languages = launch(LanguageSelectionActivity.class, waitForScreen(LanguageSelectionActivity.class));
        assertTrue(texts(languages).contains("English"));
        // With no language stored yet, row 0 shows no tick.
        assertEquals(View.INVISIBLE, tick(languages).getVisibility());

        ListView list = languages.findViewById(R.id.languages_list);
        // Position 0 is the English row checked above; no view is passed.
        list.performItemClick(null, 0, 0);

        waitForScreen(SplashScreenAppActivity.class);
        assertEquals("English", prefs.getSelectedLanguage(app()));
        assertEquals("en", Locale.getDefault().getLanguage());
        // Once preferences are cleared, a freshly launched picker is expected to show row 0
        // ticked.
        prefs.clearPreferences(app());
        assertEquals(View.VISIBLE, tick(launch(LanguageSelectionActivity.class)).getVisibility());
    }

    @Test
    public void choosingTheLanguageAlreadySetJustCloses() {
        // Stores English first, so the tap below picks the language already set.
        prefs.setSelectedLanguage(app(), "English");
        LanguageSelectionActivity languages = launch(LanguageSelectionActivity.class);
        ((ListView) languages.findViewById(R.id.languages_list)).performItemClick(null, 0, 0);

        assertTrue(languages.isFinishing());
        // Nothing started means no restart when the choice equals the stored language.
        assertNull(nextStarted());
    }
}
