/*
 * Checks the news list opened from the home's City News tile. Rows come newest first, and tapping
 * one opens the article in the web view screen with its url and the title "News". Deleting the
 * module's feed document gives the empty text, and a CMS broadcast for the news module after
 * several pause-resume cycles causes exactly one reload. Each test takes its intent from a click
 * on the real tile, so the extras match what home sends.
 */
package com.peltalia.mycity.view.ui.news;

import android.content.Intent;
import android.widget.ListView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicWebViewAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.nextScreen;
import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsUpdatesActivityTest extends AppHarness {

    /** The intent the home's news tile starts. */
    private Intent fromTheNewsTile() {
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the news tile", () -> texts(home).contains("City News"));
        tile(home, "City News").performClick();
        return nextScreen();
    }

    @Test
    public void theNewsTileListsTheFeedNewestFirstAndAnItemOpensTheArticle() {
        NewsUpdatesActivity screen = launch(NewsUpdatesActivity.class, fromTheNewsTile());
        waitFor("the news", () -> texts(screen).contains("Ganga Market parking lot opens"));

        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("City News"));
        // Order is checked by index in the texts: each earlier title must come before the next.
        assertTrue(shown.indexOf("New water treatment plant at Chimpu") < shown.indexOf("Smart city projects reviewed at IMC meeting"));
        assertTrue(shown.indexOf("Smart city projects reviewed at IMC meeting") < shown.indexOf("Ganga Market parking lot opens"));

        ListView list = screen.findViewById(R.id.lst_news_updates);
        // Child 0 and position 0 are the newest row, the article whose url is asserted below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent article = nextScreen();
        assertEquals(DynamicWebViewAppActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://news.itanagar-city.example/2024/03/chimpu-plant", article.getStringExtra("url"));
        assertEquals("News", article.getStringExtra("title"));
    }

    @Test
    public void aModuleWithoutNewsSaysNoneIsAvailable() {
        Intent intent = fromTheNewsTile();
        // The feed document is deleted after the intent is taken, so the tile still appears but
        // the screen finds no news when it loads.
        server.store().delete("cms-contents", "news-feed-1");
        NewsUpdatesActivity screen = launch(NewsUpdatesActivity.class, intent);
        waitFor("the empty text", () -> texts(screen).contains("No City News available"));
    }

    @Test
    public void aNewsPushAfterTheScreenCameBackTwiceReloadsTheNewsOnce() {
        // Built through a controller so the lifecycle can be stepped by hand.
        ActivityController<DynamicSectionHomeAppActivity> home = Robolectric.buildActivity(DynamicSectionHomeAppActivity.class, new Intent()).setup();
        waitFor("the news tile", () -> texts(home.get()).contains("City News"));
        tile(home.get(), "City News").performClick();
        Intent intent = nextScreen();
        // Home is destroyed, so only the news screen is left to react to the broadcast.
        home.pause().stop().destroy();
        ActivityController<NewsUpdatesActivity> screen = Robolectric.buildActivity(NewsUpdatesActivity.class, intent).setup();
        waitFor("the news", () -> texts(screen.get()).contains("Ganga Market parking lot opens"));
        // Two pause-resume cycles come before the broadcast; the single cms-contents request
        // asserted below shows one reload however often the screen came back.
        screen.pause().resume().pause().resume();
        // Requests are counted first so that only the ones the broadcast causes are examined.
        int asked = server.requests().size();

        // moduleId names the news module whose content changed.
        app().sendBroadcast(new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.cms").putExtra("moduleId", "mod-news"));
        settle(500);
        List<String> reloads = server.requests().subList(asked, server.requests().size());
        // Only cms-contents GETs count as reloads.
        assertEquals(reloads.toString(), 1, reloads.stream().filter(r -> r.startsWith("GET /cms/1.0.0/cms-contents")).count());
    }
}
