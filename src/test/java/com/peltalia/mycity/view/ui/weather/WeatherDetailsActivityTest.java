/*
 * Tests the home screen's weather pager, which is built from the test server's weather-itanagar-1
 * content. One card opens WeatherDetailsActivity with Hourly and Daily tabs and their lists. Other
 * tests check that both screens survive recreation and forecasts with missing fields. Tests that
 * change the data edit the JsonObject that server.store() holds before launching, so the screens'
 * requests return the altered forecast.
 */
package com.peltalia.mycity.view.ui.weather;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home's weather cards (HourlyFragment, DailyFragment) and the details they open. */
public class WeatherDetailsActivityTest extends AppHarness {

    @Test
    public void theHomesWeatherCardsShowTheForecastAndOpenTheDetails() {
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        ViewPager cards = home.findViewById(R.id.weather_view_pager);
        // The wait keys on "21.0℃" appearing, which shows the forecast has been bound to the
        // cards.
        waitFor("the weather cards", () -> cards.isShown() && texts(cards).contains("21.0℃"));
        List<String> shown = texts(cards);
        assertTrue(shown.toString(), shown.containsAll(List.of("Rain", "Wind : 8.1 kph", "21.4℃", "Partly Cloudy Day")));
        // "24.0℃" appears only inside a longer text, so anyMatch with contains is used instead of
        // an exact entry.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("24.0℃")));

        // Clicking the first card page starts the details screen, and nextScreen returns that
        // intent.
        cards.getChildAt(0).performClick();
        Intent intent = nextScreen();
        assertEquals(WeatherDetailsActivity.class.getName(), intent.getComponent().getClassName());

        WeatherDetailsActivity details = launch(WeatherDetailsActivity.class, intent);
        settle(200);
        List<String> detailTexts = texts(details);
        assertTrue(detailTexts.toString(), detailTexts.containsAll(List.of("Rain", "21.0", "℃", "8.1 kph")));
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Hourly", tabs.getTabAt(0).getText().toString());
        assertEquals("Daily", tabs.getTabAt(1).getText().toString());
        ListView hourly = details.findViewById(R.id.hours_list_view);
        // For this forecast the adapters hold six hourly entries and four daily ones.
        assertEquals(6, hourly.getAdapter().getCount());
        ListView daily = details.findViewById(R.id.daily_list_view);
        assertEquals(4, daily.getAdapter().getCount());
    }

    @Test
    public void theWeatherCardsAndDetailsSurviveBeingRecreated() {
        // An ActivityController lets the home be recreated as it would be on a configuration
        // change.
        ActivityController<DynamicSectionHomeAppActivity> controller = Robolectric.buildActivity(
                DynamicSectionHomeAppActivity.class, new Intent()).setup();
        waitFor("the weather cards", () -> texts(controller.get().findViewById(R.id.weather_view_pager)).contains("21.0℃"));

        controller.recreate();
        // After recreate the pager is looked up again, because the earlier activity instance has
        // been destroyed.
        ViewPager cards = controller.get().findViewById(R.id.weather_view_pager);
        waitFor("the weather cards again", () -> cards.isShown() && texts(cards).contains("21.0℃"));

        // Built with an empty intent, the details screen must load its forecast without extras
        // from the home, and recreating it must keep the six hourly rows.
        ActivityController<WeatherDetailsActivity> details = Robolectric.buildActivity(WeatherDetailsActivity.class, new Intent()).setup();
        details.recreate();
        settle(200);
        assertEquals(6, ((ListView) details.get().findViewById(R.id.hours_list_view)).getAdapter().getCount());
    }

    @Test
    public void aForecastWithoutWeatherIconsOrSomeHourlySummariesStillShowsTheCardsAndTheDetails() {
        // The forecast is edited in place in the server's store; removing the icons and two hourly
        // summaries checks that neither screen needs them.
        JsonObject forecast = server.store().get("cms-contents", "weather-itanagar-1").getAsJsonObject("data").getAsJsonObject("forecast");
        forecast.getAsJsonObject("currently").remove("icon");
        forecast.getAsJsonObject("daily").getAsJsonArray("data").forEach(day -> day.getAsJsonObject().remove("icon"));
        forecast.getAsJsonObject("hourly").getAsJsonArray("data").get(1).getAsJsonObject().remove("summary");
        forecast.getAsJsonObject("hourly").getAsJsonArray("data").get(2).getAsJsonObject().remove("summary");
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        ViewPager cards = home.findViewById(R.id.weather_view_pager);
        waitFor("the weather cards", () -> cards.isShown() && texts(cards).contains("21.0℃"));

        WeatherDetailsActivity details = launch(WeatherDetailsActivity.class, new Intent());
        settle(200);
        assertTrue(texts(details).toString(), texts(details).containsAll(List.of("21.0", "8.1 kph")));
    }

    @Test
    public void aReportWithoutAForecastShowsNoWeatherCards() {
        JsonObject report = server.store().get("cms-contents", "weather-itanagar-1");
        // With the forecast removed the sections still load, so the wait targets the Weather
        // title, then a pause lets the pager settle before it is checked to stay hidden.
        report.getAsJsonObject("data").remove("forecast");
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the sections", () -> texts(home).contains("Weather"));
        settle(500);
        assertFalse(home.findViewById(R.id.weather_view_pager).isShown());
    }
}
