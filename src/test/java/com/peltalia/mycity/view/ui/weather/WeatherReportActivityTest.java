/*
 * Opens WeatherReportActivity from the home's Weather tile and checks that it shows each reading
 * of the city's report, or a toast when the server no longer has the report.
 */
package com.peltalia.mycity.view.ui.weather;

import android.content.Intent;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.nextScreen;
import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.tile;
import static org.junit.Assert.assertTrue;

public class WeatherReportActivityTest extends AppHarness {

    /**
     * Returns the intent that the tile click started without launching it, so a test can change
     * the server data first.
     */
    private Intent fromTheWeatherTile() {
        DynamicSectionHomeAppActivity home = launch(DynamicSectionHomeAppActivity.class, new Intent());
        waitFor("the weather tile", () -> texts(home).contains("Weather"));
        tile(home, "Weather").performClick();
        return nextScreen();
    }

    @Test
    public void theWeatherTileShowsTheCitysCurrentWeather() {
        WeatherReportActivity screen = launch(WeatherReportActivity.class, fromTheWeatherTile());
        waitFor("the report", () -> texts(screen).contains("Light rain"));

        List<String> shown = texts(screen);
        // Each reading must appear as an exact text, unit included.
        assertTrue(shown.toString(), shown.containsAll(List.of("21°C", "1012 hPa", "78 %", "135 deg", "3.6 m/s",
                "75 %", "1.2 mm", "8000 m")));
    }

    @Test
    public void withoutAReportTheScreenSaysItCannotFetchIt() {
        Intent intent = fromTheWeatherTile();
        // The report is deleted after the tile's intent is taken but before the screen launches,
        // so only the screen's own fetch fails.
        server.store().delete("cms-contents", "weather-itanagar-1");
        launch(WeatherReportActivity.class, intent);
        waitFor("the toast", () -> "Unable to fetch the details".equals(lastToast()));
    }
}
