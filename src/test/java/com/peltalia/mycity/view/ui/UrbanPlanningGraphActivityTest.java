/*
 * Checks the urban planning charts reached from the home tile. The list holds three chart rows,
 * the first titled BP Status Report with Y values 2, 0, 1, 1, 4 in its first data set, and each
 * chart's x axis names its bars by status.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UrbanPlanningGraphActivityTest extends CmsHarness {

    @Test
    public void theStatusCountsOfEachApplicationKindAreCharted() throws Exception {
        UrbanPlanningGraphActivity screen = open(tapHomeTile("Urban Planning"));
        ListView list = screen.findViewById(R.id.listView1);
        // The adapter is null until the data arrives, so it is checked before its count.
        waitFor("the charts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Builds row 0 directly through getView rather than from a laid-out child.
        android.view.View bp = list.getAdapter().getView(0, null, list);
        assertEquals("BP Status Report", ((TextView) bp.findViewById(R.id.tvTitle)).getText().toString());
        BarData data = ((BarChart) bp.findViewById(R.id.chart)).getData();
        float[] expected = {2, 0, 1, 1, 4};
        for (int i = 0; i < expected.length; i++) {
            // Entry i is compared with expected[i] to within 0.001.
            assertEquals(expected[i], data.getDataSets().get(0).getEntryForIndex(i).getY(), 0.001f);
        }
    }

    @Test
    public void eachBarIsNamedByItsStatusBelowTheChart() throws Exception {
        UrbanPlanningGraphActivity screen = open(tapHomeTile("Urban Planning"));
        ListView list = screen.findViewById(R.id.listView1);
        waitFor("the charts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        BarChart chart = list.getAdapter().getView(1, null, list).findViewById(R.id.chart);
        // On the second chart, the formatter maps the x value 3 to PENDING.
        assertEquals("PENDING", chart.getXAxis().getValueFormatter().getAxisLabel(3f, chart.getXAxis()));
    }
}
