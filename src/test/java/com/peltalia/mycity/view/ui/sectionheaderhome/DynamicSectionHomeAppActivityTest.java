/*
 * Robolectric tests for the home screen built from the server's modules, checking its tiles,
 * banner, flash news, SOS calls and reload on broadcast. openHome waits until the sections, the
 * banner and the SOS numbers have all arrived. tile climbs from a title text to the view carrying
 * the click listener. nextScreen skips permission-request intents so that only screen launches are
 * seen. Tests change the server store before the home opens, because the home reads it when it
 * loads.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.view.ui.AnnouncementsActivity;
import com.peltalia.mycity.view.ui.ComingSoonActivity;
import com.peltalia.mycity.view.ui.news.NewsUpdatesActivity;
import com.peltalia.mycity.view.ui.weather.WeatherReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicSectionHomeAppActivityTest extends AppHarness {

    private DynamicSectionHomeAppActivity openHome() {
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the sections, the banner and the SOS numbers", () -> texts(home).contains("City Portal")
                && texts(home).contains("COVID-19 Haryana") && !new AppPreferences().getPolicePhnNum(app()).equals("none"));
        return home;
    }

    /** The tile of the grid with that title (the view its click listener is on). */
    public static View tile(Activity activity, String title) {
        View found = find(activity.getWindow().getDecorView(), title);
        // The walk goes up the parent chain to the main_layout view, and the search text in
        // between is not clickable.
        while (found != null && found.getId() != R.id.main_layout) {
            found = (View) found.getParent();
        }
        if (found == null) {
            // If the text is missing, or has no main_layout ancestor, the error lists every text
            // on screen.
            throw new AssertionError("no tile " + title + " in " + texts(activity));
        }
        return found;
    }

    private static View find(View view, String text) {
        return findView(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The next screen the app asked to start, passing over the permission prompts, or null. */
    public static Intent nextScreen() {
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** Waits until the app has asked for a screen (not a permission prompt) and returns its intent. */
    public static Intent waitForScreen() {
        // The array lets the lambda keep the intent it found, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitFor("a screen to start", () -> (started[0] = nextScreen()) != null);
        return started[0];
    }

    private static DashboardSectionsResponse section(Intent intent) {
        return (DashboardSectionsResponse) intent.getSerializableExtra("DashboardSectionsResponse");
    }

    @Test
    public void homeShowsTheServerSectionsWithBannerAndFlashNewsAndATileOpensItsScreen() {
        DynamicSectionHomeAppActivity home = openHome();

        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("City Information", "Weather", "City News", "Announcements",
                "Citizen Services", "City Portal", "Smart Parking", "Building Permit")));
        // A section meant only for the web is not shown as a tile.
        assertFalse("a Web-only section is not on the phone", shown.contains("Property Tax Desk"));
        assertFalse("a banner section is not a tile", shown.contains("COVID Dashboard"));
        // The banner shows the dashboard title and its counts from the connector get-data POST.
        assertTrue(shown.toString(), shown.containsAll(List.of("COVID-19 Haryana", "1073521", "1062459", "10711")));
        assertTrue("the newest flash news runs in the ticker", shown.contains("Property tax rebate of 5% for payments before 31 March"));
        assertTrue(server.requests().containsAll(List.of("GET /cms/1.0.0/modules/itanagar.com",
                "GET /citizen/1.0.0/sos-configs/city.example", "GET /cms/1.0.0/cms-contents/city.example",
                "POST /citizen/1.0.0/connector/smartcity.example/get-data")));

        tile(home, "Weather").performClick();
        Intent started = nextScreen();
        assertEquals(WeatherReportActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("mod-weather", section(started).getId());
    }

    @Test
    public void aStoreLinkTileOpensTheInstalledApp() {
        JsonObject storeLink = new JsonObject();
        // The uiType and the store webUrl, whose id parameter names the package registered below,
        // turn the City Portal tile into a store link.
        storeLink.addProperty("uiType", 24);
        storeLink.addProperty("webUrl", "https://play.google.com/store/apps/details?id=com.example.citybus&hl=en");
        server.store().update("modules", "mod-city-portal", storeLink);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.citybus";
        launcher.activityInfo.name = "com.example.citybus.MainActivity";
        // A launcher activity is registered for that package, so the package manager reports the
        // app as installed.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.citybus"), launcher);
        DynamicSectionHomeAppActivity home = openHome();

        tile(home, "City Portal").performClick();
        Intent started = nextScreen();
        // With the app installed, the tile opens the app itself.
        assertEquals("com.example.citybus", started.getComponent().getPackageName());
    }

    @Test
    public void aPondWithoutAHealthLevelLeavesTheDotToTheOthers() {
        signIn();
        // One pond loses its health level before the home loads.
        server.store().get("cfog-ponds", "pond-1").remove("pondHealthLevel");
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the pond tile", () -> texts(home).contains("Monitor My Pond"));

        View dot = tile(home, "Monitor My Pond").findViewById(R.id.farm_type);
        // The dot still becomes visible, driven by the levels of the other ponds.
        waitFor("the dot of the bad pond", () -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachTileOpensTheScreenItsUiTypeNames() {
        DynamicSectionHomeAppActivity home = openHome();

        tile(home, "City News").performClick();
        Intent news = nextScreen();
        assertEquals(NewsUpdatesActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("mod-news", section(news).getId());

        tile(home, "Announcements").performClick();
        assertEquals(AnnouncementsActivity.class.getName(), nextScreen().getComponent().getClassName());

        tile(home, "City Portal").performClick();
        Intent portal = nextScreen();
        assertEquals(DynamicWebViewAppActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("https://www.itanagar-city.example/", portal.getStringExtra("url"));
        assertEquals("City Portal", portal.getStringExtra("title"));

        tile(home, "Smart Parking").performClick();
        Intent soon = nextScreen();
        assertEquals(ComingSoonActivity.class.getName(), soon.getComponent().getClassName());
        assertEquals("Smart Parking", soon.getStringExtra("title"));

        // Clicking the banner's count row opens the map list with the dashboard module and its
        // data.
        home.findViewById(R.id.banner_view_pager).findViewById(R.id.mainLayoutCountROw).performClick();
        Intent banner = nextScreen();
        assertEquals(ImPhalDynamicListMapViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("mod-covid-dashboard", section(banner).getId());
        assertTrue(banner.getStringExtra("data").contains("Arunachal Pradesh"));

        home.findViewById(R.id.news_text).performClick();
        Intent flash = nextScreen();
        assertEquals(DynamicDetailsViewActivity.class.getName(), flash.getComponent().getClassName());
        // Tapping the flash news ticker opens the details view with UITYPE 1 and a non-empty
        // record.
        assertEquals(1, flash.getIntExtra("UITYPE", 0));
        assertTrue(flash.getSerializableExtra("schemaObjectList").toString().length() > 0);
    }

    @Test
    public void aFormTileLoadsItsSchemaAndAsksAGuestToSignIn() {
        DynamicSectionHomeAppActivity home = openHome();

        tile(home, "Building Permit").performClick();
        waitFor("the sign-in prompt", () -> dialogTexts().contains("Sign in needed"));
        // A form tile fetches its schema before it checks for a session; a guest then gets the
        // sign-in prompt and no screen.
        assertTrue(server.requests().contains("GET /cms/1.0.0/schemas/city.example"));
        assertNull(nextScreen());
    }

    @Test
    public void aSignedInUserGetsTheFormOfAFormTile() {
        signIn();
        DynamicSectionHomeAppActivity home = openHome();

        tile(home, "Building Permit").performClick();
        Intent form = waitForScreen();
        assertEquals(DynamicFormActivity.class.getName(), form.getComponent().getClassName());
        // For a signed-in user the same tile opens the form with its schema.
        assertTrue(form.getStringExtra("schemajson").contains("Plot Number"));
    }

    @Test
    public void aFormTileWithoutASchemaSaysSo() {
        // Without the module's schema the tile shows a toast and starts nothing.
        server.store().delete("schemas", "schema-building-permit");
        DynamicSectionHomeAppActivity home = openHome();

        tile(home, "Building Permit").performClick();
        waitFor("the toast", () -> "Schema not defined for this module".equals(lastToast()));
        assertNull(nextScreen());
    }

    @Test
    public void withoutSectionsOnTheServerTheHomeSaysNoData() {
        // Emptying the stored modules list leaves the server with no sections to return.
        server.store().all("modules").clear();
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the no-data text", () -> home.findViewById(R.id.no_data_tv).isShown());
        assertFalse(texts(home).contains("Weather"));
    }

    @Test
    public void sosButtonCountsDownThenCallsTheConfiguredNumber() {
        // The call permission is granted beforehand, so the countdown can end in a call.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        DynamicSectionHomeAppActivity home = openHome();

        home.findViewById(R.id.tv_100help).performClick();
        assertTrue(home.findViewById(R.id.sos_constraint).isShown());
        home.findViewById(R.id.sos_police).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Are you in an emergency?"));
        // While the countdown runs, nothing is started yet.
        assertNull(nextScreen());

        // After 6 seconds the call starts, dialing the configured police number 100.
        advance(6000);
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:100", call.getDataString());
    }

    @Test
    public void cancellingTheCountdownPlacesNoCall() {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        DynamicSectionHomeAppActivity home = openHome();

        home.findViewById(R.id.tv_100help).performClick();
        home.findViewById(R.id.sos_fire).performClick();
        assertTrue(dialogTexts().contains("Cancel call"));
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel call").performClick();
        // Seven seconds pass the countdown, and a cancelled countdown places no call.
        advance(7000);
        assertNull(nextScreen());
    }

    @Test
    public void anSosNumberTheServerDoesNotConfigureShowsItsMessage() {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        DynamicSectionHomeAppActivity home = openHome();

        home.findViewById(R.id.tv_100help).performClick();
        home.findViewById(R.id.sos_accident).performClick();
        // An SOS type with no configured number ends in a toast instead of a call.
        advance(6000);
        assertEquals("Road Accident phone number not configured!!", lastToast());
        assertNull(nextScreen());
    }

    @Test
    public void aBannerEndingTheSectionsLeavesTheLastCategoryItsGrid() {
        // Without a category, the banner section ends the category run; the last category before
        // it must still get its own grid.
        server.store().get("modules", "mod-covid-dashboard").remove("categoryId");
        DynamicSectionHomeAppActivity home = openHome();

        assertTrue(texts(home).toString(), texts(home).containsAll(List.of("Smart Mobility & Sanitation", "CCTV Cameras", "Live Buses")));
    }

    @Test
    public void theLastCategoryBeforeAnUncategorizedSectionListsItsTilesByTitle() {
        server.store().get("modules", "mod-parks").remove("categoryId");
        DynamicSectionHomeAppActivity home = openHome();

        List<String> shown = texts(home);
        // The category's tiles appear in alphabetical title order and end the visible texts.
        assertEquals(List.of("CCTV Cameras", "Live Buses", "My Waste Complaints", "Points of Interest", "SWM Complaints",
                "Waste Vehicles"), shown.subList(shown.indexOf("Smart Mobility & Sanitation") + 1, shown.size()));
    }

    @Test
    public void aCmsBroadcastAfterTheHomeCameBackTwiceReloadsTheSectionsOnce() {
        ActivityController<DynamicSectionHomeAppActivity> home = Robolectric.buildActivity(DynamicSectionHomeAppActivity.class, new Intent()).setup();
        waitFor("the sections", () -> texts(home.get()).contains("City Portal"));
        // The home is paused and resumed twice to check that resuming does not register the reload
        // twice.
        home.pause().resume().pause().resume();
        settle(300);
        String sections = "GET /cms/1.0.0/modules/itanagar.com";
        int before = Collections.frequency(server.requests(), sections);

        // This action is the broadcast the home listens for to reload its modules.
        app().sendBroadcast(new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        waitFor("the reload", () -> Collections.frequency(server.requests(), sections) > before);
        settle(500);
        // Exactly one extra modules GET follows the broadcast, despite the two resumes.
        assertEquals(before + 1, Collections.frequency(server.requests(), sections));
    }

    @Test
    public void refusingTheCallPermissionForGoodSaysCallsAreDenied() {
        DynamicSectionHomeAppActivity home = openHome();

        home.findViewById(R.id.tv_100help).performClick();
        home.findViewById(R.id.sos_police).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // A denied call permission is reported back through the screen's own result callback.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_call_denied), lastToast());
    }
}
