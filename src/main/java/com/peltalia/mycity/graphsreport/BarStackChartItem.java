/*
 * Renders a stacked bar chart row in a chart list with MPAndroidChart. It reuses inflated rows
 * through a ViewHolder tag and applies the same axis styling on every bind. Unlike BarChartItem,
 * it draws a grid background, keeps the legend entries computed from the data sets, and has no
 * marker or expand icon. The x-axis shows the label array when one is given.
 */
package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.peltalia.mycity.R;

public class BarStackChartItem extends ChartItem {
    private final Typeface mTf;

    public BarStackChartItem(ChartData<?> cd, Context c) {
        super(cd);

        // Every constructor loads the same asset font; it is applied to the axes and value text.
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public BarStackChartItem(ChartData<?> cd, Context c, String another) {
        super(cd, another);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarStackChartItem(ChartData<?> cd, Context c, String another, String[] labels) {
        super(cd, another, labels);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    @Override
    public int getItemType() {
        // Returns the same type value, 0, as BarChartItem.
        return TYPE_BARCHART;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final Context context) {

        ViewHolder holder;

        // A new row is inflated only when none is supplied; a reused row gets its stored holder
        // back and is reconfigured below.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_barstackchart, null);
            holder.chart = convertView.findViewById(R.id.chart);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);

            holder.chart.setTouchEnabled(true);
            holder.chart.setPinchZoom(false);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(mTitle);
        holder.chart.getDescription().setEnabled(false);
        // The grid background is on here, while BarChartItem turns it off.
        holder.chart.setDrawGridBackground(true);
        holder.chart.setDrawBarShadow(false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Labels sit at the integer x positions rather than centred between them.
        xAxis.setCenterAxisLabels(false);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(new LargeValueFormatter());


        // The right axis is configured, but it is disabled before the data is set.
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0);

        // Values stay visible here because setDrawValues is not turned off.
        mChartData.setValueTypeface(mTf);

        holder.chart.getAxisRight().setEnabled(false);
        // mChartData must be BarData, or the cast throws ClassCastException.
        holder.chart.setData((BarData) mChartData);
        holder.chart.setFitBars(true);

        // With null or empty labels the default formatter stays. With labels, each index is
        // shown as its label.
        if (null != mLablesArray && mLablesArray.length > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(mLablesArray) {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return super.getFormattedValue(value, axis);
                }
            });
        }
        // No custom entries are set, so the legend lists the data sets as the data defines them.
        Legend l = holder.chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);

        holder.chart.setExtraOffsets(10f, 10f, 10f, 10f);

        l.setXOffset(10f);
        holder.chart.animateY(700);

        return convertView;
    }

    private static class ViewHolder {
        BarChart chart;
        TextView tvTitle;
    }
}
