/*
 * Tests DynamicWebViewAppActivity, which loads a web module's page. The page is loaded from a
 * tile's link, with PDF links wrapped in a document viewer. A module without its own link falls
 * back to a field of its CMS content. The tests also cover starting offline, and a reload
 * broadcast after pause and resume. Most tests open the screen from the Citizen Desk grid so the
 * intent carries the tile's extras.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltalia.mycity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicWebViewAppActivityTest extends CmsHarness {

    @Test
    public void webModuleTileLoadsTheModulesPage() throws Exception {
        DynamicSubModulesActivity desk = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));
        DynamicWebViewAppActivity screen = open(tapTile(desk, "Property Tax Portal"));

        WebView page = screen.findViewById(R.id.web_view);
        assertEquals("https://tax.itanagar-city.example/property", shadowOf(page).getLastLoadedUrl());
        assertTrue(texts(screen).contains("Property Tax Portal"));
        // The page needs JavaScript enabled in the WebView settings.
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void pdfPagesOpenInTheDocumentViewer() throws Exception {
        JsonObject pdf = new JsonObject();
        pdf.addProperty("webUrl", "https://phed.itanagar-city.example/tariff-2024.pdf");
        // The stored module's link is changed before the desk loads, so the Water Bill tile
        // carries the PDF link.
        server.store().update("modules", "mod-water-bill-portal", pdf);
        DynamicSubModulesActivity desk = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));
        DynamicWebViewAppActivity screen = open(tapTile(desk, "Water Bill Portal"));

        String loaded = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the viewer's path and query are checked, with the PDF link as the url parameter;
        // the viewer's host is not checked.
        assertTrue(loaded, loaded.endsWith("/viewerng/viewer?embedded=true&url=https://phed.itanagar-city.example/tariff-2024.pdf"));
    }

    @Test
    public void aModuleWithoutALinkLoadsTheLinkOfItsContentAndNotItsHeading() throws Exception {
        // Without its webUrl, the screen must take the link from the module's CMS content and
        // schema.
        server.store().get("modules", "mod-property-tax-portal").remove("webUrl");
        server.store().insert("cms-contents", JsonParser.parseString("{\"moduleId\":\"mod-property-tax-portal\",\"moduleType\":\"Property Tax Portal\","
                + "\"data\":{\"Portal\":\"https://tax.itanagar-city.example/self-assessment\"}}").getAsJsonObject());
        // The schema has two string fields: "Portal", a required text input at order 0, and "Pay
        // your tax", a labelView heading at order 1. The expected link is Portal's value, so the
        // heading field must be skipped.
        server.store().insert("schemas", JsonParser.parseString("{\"moduleId\":\"mod-property-tax-portal\",\"format\":{\"schema\":{"
                + "\"Portal\":{\"description\":\"Portal\",\"type\":\"string\",\"elementKey\":\"Text Input\",\"order\":0,\"required\":true},"
                + "\"Pay your tax\":{\"description\":\"Heading\",\"type\":\"string\",\"elementKey\":\"labelView\",\"order\":1,\"required\":false}}}}").getAsJsonObject());
        DynamicWebViewAppActivity screen = launch(DynamicWebViewAppActivity.class, fromHome("mod-property-tax-portal"));

        // A single schema request shows the fallback lookup ran once.
        waitFor("the schema", () -> count("GET /cms/1.0.0/schemas/city.example") == 1);
        settle(500);
        assertEquals("https://tax.itanagar-city.example/self-assessment", shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void offlineTheStartSaysSoAndLoadsNothing() throws Exception {
        DynamicSubModulesActivity desk = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));
        android.content.Intent intent = tapTile(desk, "Property Tax Portal");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes away after the desk has loaded its grid but before the web screen
        // starts, so only the web screen sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        DynamicWebViewAppActivity screen = open(intent);

        // No URL may reach the WebView when offline.
        assertNull(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Please check your internet connection", lastToast());
    }

    @Test
    public void aCmsUpdateAfterTheScreenWasPausedAndResumedTwiceReloadsThePageOnlyOnce() throws Exception {
        DynamicSubModulesActivity desk = launch(DynamicSubModulesActivity.class, fromHome("mod-citizen-desk"));
        // An ActivityController is used so the test can drive pause and resume itself.
        ActivityController<DynamicWebViewAppActivity> screen = Robolectric.buildActivity(DynamicWebViewAppActivity.class,
                tapTile(desk, "Property Tax Portal")).setup();
        // Offline, each reload tells the user that there is no connection, which counts the reloads.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, each reload shows a toast, so toast counts measure reloads.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent update = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.cms").putExtra("moduleId", "mod-property-tax-portal");

        int before = ShadowToast.shownToastCount();
        app().sendBroadcast(update);
        settle(100);
        // The number of toasts one broadcast causes on a fresh screen is the baseline.
        int oneReload = ShadowToast.shownToastCount() - before;
        assertTrue(oneReload > 0);

        // Two pause and resume cycles; if each resume added another receiver, the next broadcast
        // would show more toasts than the baseline.
        screen.pause().resume().pause().resume();
        before = ShadowToast.shownToastCount();
        app().sendBroadcast(update);
        settle(100);
        assertEquals(oneReload, ShadowToast.shownToastCount() - before);
    }
}
