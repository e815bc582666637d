/*
 * Checks the reading-history chart against readings seeded on the stub server. reading stores one
 * DO reading for the device at 06:00 UTC of the day daysAgo before today. The first test seeds two
 * readings from two days back, one from a day back and one from ten days back. It expects only the
 * recent days, averaged per day and charted, and then reads the tapped point from the info grid.
 * The second test enters a to-date before the from-date and expects a validation toast with no new
 * request.
 */
package com.peltalia.mycity.cfog;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.peltalia.mycity.cfog.view.ui.HistoryGraphActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryGraphActivityTest extends CfogHarness {

    /** The extras a pond's DO reading passes (DevicesDiseasesCommonRecyclerviewAdapter). */
    private static Intent doReading() {
        // The device id matches the deviceid that reading() stores, so the screen's query finds
        // the seeded readings.
        return new Intent().putExtra("sensortype", "do").putExtra("fieldName", "doimukh-p2")
                .putExtra("pondId", "pond-2").putExtra("productType", "AquaFog");
    }

    private void reading(int daysAgo, double value) {
        JsonObject r = new JsonObject();
        r.addProperty("deviceid", "doimukh-p2");
        // Truncating to the day and adding six hours puts both readings of one day on the same
        // date. For example, daysAgo 2 always gives 06:00 UTC two days back, whatever the current
        // hour.
        r.addProperty("time", Instant.now().minus(daysAgo, ChronoUnit.DAYS).truncatedTo(ChronoUnit.DAYS).plus(6, ChronoUnit.HOURS).toString());
        r.addProperty("do", value);
        server.store().insert("cfog-readings", r);
    }

    @Test
    public void theLastWeeksDailyAveragesOfTheReadingAreCharted() {
        // Clears earlier seeding so the counts below depend only on these four readings.
        server.store().all("cfog-readings").clear();
        reading(2, 3.0);
        reading(2, 4.0);
        reading(1, 5.0);
        // Ten days back lies outside the charted week, so it must not appear as a point.
        reading(10, 9.0);
        HistoryGraphActivity screen = launch(HistoryGraphActivity.class, doReading());
        LineChart chart = screen.findViewById(R.id.chart1);
        waitFor("the chart", () -> chart.getData() != null);
        LineData data = chart.getData();
        // Two points, oldest first: (3.0 + 4.0) / 2 = 3.5 for two days back, then 5.0 for
        // yesterday.
        assertEquals(2, data.getDataSets().get(0).getEntryCount());
        assertEquals(3.5f, data.getDataSets().get(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(5.0f, data.getDataSets().get(0).getEntryForIndex(1).getY(), 0.001f);

        // A down and an up at x 0, y 10 tap the chart's left edge. That selects the first point
        // and shows the info grid.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        GridView grid = screen.findViewById(R.id.gridinfo);
        assertTrue(grid.isShown());
        // Grid item 1 holds the value with its unit; item 0 holds the time.
        assertTrue(allTexts(grid.getAdapter().getView(1, null, grid)).contains("3.5 mg/L"));
        // the time row is of the reading's day, in its year
        String day = new SimpleDateFormat("MM/dd/yyyy").format(Date.from(Instant.now().minus(2, ChronoUnit.DAYS)));
        // substring(5) drops the MM/dd part and leaves "/" plus the four-digit year, and only that
        // must appear in the time row. The row's text list doubles as the failure message.
        assertTrue(allTexts(grid.getAdapter().getView(0, null, grid)).toString(),
                allTexts(grid.getAdapter().getView(0, null, grid)).toString().contains(day.substring(5)));
    }

    @Test
    public void aToDateBeforeTheFromDateIsRefused() {
        HistoryGraphActivity screen = launch(HistoryGraphActivity.class, doReading());
        // Lets the screen's opening request finish so the count below is a stable baseline.
        settle(300);
        int asked = server.requests().size();
        ((TextView) screen.findViewById(R.id.from_date_selection_display)).setText("Dec 10, 2026");
        ((TextView) screen.findViewById(R.id.to_date_selection_display)).setText("Dec 03, 2026");
        // The dates are set straight on the display fields, without the pickers; the OK click has
        // to read them from there.
        screen.findViewById(R.id.ok_button).performClick();
        assertEquals(screen.getString(R.string.dates_validation_message), lastToast());
        // An unchanged request count shows the refused range was never sent.
        assertEquals(asked, server.requests().size());
    }
}
