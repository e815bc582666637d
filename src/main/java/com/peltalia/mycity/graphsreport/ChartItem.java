/*
 * Base class for the items of a chart list. It holds the chart data, an optional second data set,
 * a title, JSON objects and x-axis labels. Subclasses return a type code and build their row view.
 * Each constructor sets only some fields and leaves the rest null, so subclasses must check before
 * using mLablesArray, the JSON fields or the second data set.
 */
package com.peltalia.mycity.graphsreport;

import android.content.Context;
import android.view.View;


import com.github.mikephil.charting.data.ChartData;
import org.json.JSONObject;

public abstract class ChartItem {

    /**
     * Integer codes returned by getItemType; two subclasses both use TYPE_BARCHART, which is 0.
     */
    static final int TYPE_LINECHART = 1;
    static final int TYPE_BARCHART = 0;
    static final int TYPE_PIECHART = 2;
    static final int TYPE_PIECHART_HALF = 3;
    static final int TYPE_PLAIN_NON = 4;
    ChartData<?> mChartData, mChartData1;
    String mTitle;
    JSONObject mJsonObj, mJsonObjNonChart;
    String[] mLablesArray;

	ChartItem(JSONObject json, String title) {
		mJsonObjNonChart = json;
		mTitle = title;
	}

    ChartItem(ChartData<?> cd, ChartData<?> cd1, String title) {
        mChartData = cd;
        mChartData1 = cd1;
        mTitle = title;
    }
    /**
     * Stores the same JSON object in both JSON fields and leaves mTitle null.
     */
    ChartItem(ChartData<?> cd, ChartData<?> cd1, JSONObject json) {
		mChartData = cd;
		mChartData1 = cd1;
        mJsonObj = json;
        mJsonObjNonChart = json;
    }


    ChartItem(ChartData<?> cd)
    {
        mChartData = cd;

    }
    ChartItem(ChartData<?> cd, String title)
    {
        mChartData = cd;
        mTitle = title;
    }
    /**
     * Sets both JSON fields to the same object, so either name reaches the same data.
     */
    ChartItem(ChartData<?> cd, String title,JSONObject json)
    {
        mChartData = cd;
        mTitle = title;
        mJsonObjNonChart = json;
        mJsonObj = json;
        }

    ChartItem(ChartData<?> cd, String title,String[] labels)
    {
        mChartData = cd;
        mTitle = title;
        mLablesArray = labels;
    }

    public abstract int getItemType();

    /**
     * convertView is either null or a view this item type returned earlier, and implementations
     * reuse it when it is not null.
     */
    public abstract View getView(int position, View convertView, Context c);
}
