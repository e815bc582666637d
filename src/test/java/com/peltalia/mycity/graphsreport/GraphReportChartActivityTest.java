/*
 * Opens the COVID report from its home tile and checks the charts built from the stub server's
 * data. It expects seven list items, a first item of four case counts, and a cumulative chart of
 * four data sets that opens full screen with the same data.
 */
package com.peltalia.mycity.graphsreport;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GraphReportChartActivityTest extends CmsHarness {

    @Test
    public void theReportChartsTheCasesComputedByTheServerAndAChartOpensFullScreen() throws Exception {
        GraphReportChartActivity screen = open(tapHomeTile("COVID Report"));
        ListView list = screen.findViewById(R.id.listView1);
        // Seven items: the counts card at position 0 and six chart cards at 1 to 6.
        waitFor("the charts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 7);

        for (int i = 1; i < 7; i++) {
            assertTrue(list.getAdapter().getView(i, null, list) != null);
        }
        View counts = list.getAdapter().getView(0, null, list);
        int[] ids = {R.id.tvActivesCount, R.id.tvRecoveredCount, R.id.tvReportedCount, R.id.tvDeathsCount};
        // In the same order as ids: active, recovered, reported, deaths.
        String[] expected = {"4", "3", "8", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) counts.findViewById(ids[i])).getText().toString());
        }

        // Item 5 is the cumulative chart card.
        View cumulative = list.getAdapter().getView(5, null, list);
        assertEquals(4, ((LineChart) cumulative.findViewById(R.id.chart)).getData().getDataSetCount());
        cumulative.findViewById(R.id.ivExpand).performClick();
        Intent expand = nextStarted();
        // TYPE_OF_CHART carries the chart kind; 0 is the fallback if the extra is missing.
        assertEquals(GraphExpandActivity.CUMULATIVE, expand.getIntExtra(GraphExpandActivity.TYPE_OF_CHART, 0));

        GraphExpandActivity full = launch(GraphExpandActivity.class, expand);
        LineChart chart = full.findViewById(R.id.chart);
        assertEquals(4, chart.getData().getDataSetCount());
        assertTrue(texts(full).contains("COVID Report"));
    }
}
