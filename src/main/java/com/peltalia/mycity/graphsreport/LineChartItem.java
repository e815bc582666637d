/*
 * Binds one titled line chart row. The left axis starts at zero and abbreviates large values, the
 * x labels are index-based when labels exist, a marker is built from the row's data array, and an
 * expand icon opens GraphExpandActivity. The constructors keep chart data, title and labels in the
 * superclass, and the typeface and optional data array here; getView reads them on every bind. The
 * expand click sends the title, the labels and the data array as a JSON string.
 */
package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

import org.json.JSONArray;

public class LineChartItem extends ChartItem {

    /**
     * Loaded from the app assets and applied to the x axis and both y axes.
     */
    private final Typeface mTf;
    /**
     * Handed to the marker and, as a string, to the expanded view; only the five-argument
     * constructor sets it.
     */
    private JSONArray dataArray;

    /**
     * Title and labels are handed to the superclass, but dataArray stays null. The marker then
     * receives null, and an expand click only logs an exception.
     */
    public LineChartItem(ChartData<?> cd, Context c, String typeOfTitle, String[] typeOfLabels) {
        super(cd, typeOfTitle, typeOfLabels);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public LineChartItem(ChartData<?> cd, Context c, String typeOfTitle, String[] typeOfLabels, JSONArray dataArray) {
        super(cd, typeOfTitle, typeOfLabels);
        this.dataArray = dataArray;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    @Override
    public int getItemType() {
        return TYPE_LINECHART;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // Only a new row is inflated and its views cached on the tag. A recycled row keeps its old
        // views, so everything after this block, the title included, is reapplied on each bind.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(R.layout.list_item_linechart, null);
            holder.chart = (LineChart) convertView.findViewById(R.id.chart);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
            //Prevent users from panning

            holder.chart.setTouchEnabled(false);
            holder.chart.setPinchZoom(false);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(mTitle);

        holder.chart.getDescription().setEnabled(false);
        holder.chart.setDrawGridBackground(false);

        // refressing lable styling
        XAxis xAxis = holder.chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTypeface(mTf);
        // The later setDrawGridLines(true) on the x axis in this method overrides this, so
        // vertical grid lines are drawn.
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Asks for five labels without forcing the count, so the library may choose nearby even
        // steps. The axis starts at 0, and LargeValueFormatter shortens large numbers with a
        // suffix such as k.
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        holder.chart.setTouchEnabled(true);
        holder.chart.setPinchZoom(false);
        // A new marker is created on every bind with the current dataArray and title, replacing
        // any earlier one.
        CustomMarkerView mv = new CustomMarkerView(c, R.layout.marker_chart, dataArray, mTitle);
        holder.chart.setMarkerView(mv);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        // Only the left axis is shown; the right one is turned off here.
        holder.chart.getAxisRight().setEnabled(false);
        holder.chart.setDrawGridBackground(false);

        // The formatter is set only when labels exist. It returns the matching entry of
        // mLablesArray for each index.
        if(mLablesArray !=null && mLablesArray.length>0)
            holder.chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(mLablesArray) {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return super.getFormattedValue(value, axis);
                }
            });

        holder.chart.getAxisLeft().setDrawGridLines(true);
        holder.chart.getXAxis().setDrawGridLines(true);
        // set data
        holder.chart.setData((LineData)mChartData);

        // get the legend
        Legend l = holder.chart.getLegend();

        // modify the legend ...
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);

        // Adds an extra offset of 10 on every side of the chart area.
        holder.chart.setExtraOffsets(10, 10, 10, 10);
        l.setXOffset(10f);
        // Runs the x animation over 750 ms on every bind.
        holder.chart.animateX(750);

        // Replaces any listener from an earlier bind, so a recycled row launches with this item's
        // title and data.
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent expandIntent = new Intent(c, GraphExpandActivity.class);
                    expandIntent.putExtra("typeOfTitle", mTitle);
                    // CUMULATIVE is the chart type sent to GraphExpandActivity; PieChartItem sends
                    // SYMPTOMS.
                    expandIntent.putExtra("typeOfChart", GraphExpandActivity.CUMULATIVE);
                    expandIntent.putExtra("typeOfLables", mLablesArray);
                    expandIntent.putExtra("typeOfDataSet", dataArray.toString());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context.
                    // If c is not an Activity, the cast on the next line throws after the launch
                    // has already started, and the exception is logged.
                    expandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(expandIntent);
                    ((Activity) c).overridePendingTransition(0, 0);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the chart, title and expand icon on the row's tag.
     */
    private static class ViewHolder {
        LineChart chart;
        TextView tvTitle;
        ImageView ivExpand;

    }
}
