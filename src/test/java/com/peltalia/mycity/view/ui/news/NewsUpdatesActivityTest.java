package com.peltalia.mycity.view.ui.news;

import android.content.Intent;
import android.widget.ListView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicWebViewAppActivity;

import org.junit.Test;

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
        assertTrue(shown.indexOf("New water treatment plant at Chimpu") < shown.indexOf("Smart city projects reviewed at IMC meeting"));
        assertTrue(shown.indexOf("Smart city projects reviewed at IMC meeting") < shown.indexOf("Ganga Market parking lot opens"));

        ListView list = screen.findViewById(R.id.lst_news_updates);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent article = nextScreen();
        assertEquals(DynamicWebViewAppActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://news.itanagar-city.example/2024/03/chimpu-plant", article.getStringExtra("url"));
        assertEquals("News", article.getStringExtra("title"));
    }

    @Test
    public void aModuleWithoutNewsSaysNoneIsAvailable() {
        Intent intent = fromTheNewsTile();
        server.store().delete("cms-contents", "news-feed-1");
        NewsUpdatesActivity screen = launch(NewsUpdatesActivity.class, intent);
        waitFor("the empty text", () -> texts(screen).contains("No City News available"));
    }
}
