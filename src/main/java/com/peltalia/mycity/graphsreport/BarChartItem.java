/*
 * Renders one bar chart row of a chart list with MPAndroidChart. Inflated rows are reused through
 * a ViewHolder kept in the view's tag. Each bind restyles the axes with a typeface loaded from
 * assets, applies the label array to the x-axis and legend, and sets the data. It then attaches a
 * marker view fed by whichever JSON form the constructor received. The expand icon is hidden, but
 * it carries a listener that opens GraphExpandActivity with the title, chart kind, labels and data
 * array.
 */
package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarChartItem extends ChartItem {

    private final Typeface mTf;
    /**
     * Only the constructor taking a JSONArray sets this, and only the JSONObject constructor sets
     * dataOBJ; the other stays null.
     */
    private JSONArray dataArray;
    private JSONObject dataOBJ;

    public BarChartItem(ChartData<?> cd, Context c) {
        super(cd);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarChartItem(ChartData<?> cd, Context c, String title) {
        super(cd, title);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public BarChartItem(ChartData<?> cd, Context c, String title, String[] legendLables) {
        super(cd, title, legendLables);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarChartItem(ChartData<?> cd, Context c, String title, String[] legendLables, JSONArray obj) {
        super(cd, title, legendLables);
        dataArray = obj;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarChartItem(ChartData<?> cd, Context c, String title, String[] legendLables, JSONObject obj) {
        super(cd, title, legendLables);
        dataOBJ = obj;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    @Override
    public int getItemType() {
        return TYPE_BARCHART;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final Context context) {

        ViewHolder holder;

        // A null convertView means inflate a new row and store its holder in the tag. Otherwise
        // the stored holder is reused, and every setting below is applied again.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_barchart, null);
            holder.chart = convertView.findViewById(R.id.chart);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.ivExpand = convertView.findViewById(R.id.ivExpand);

            // These settings only apply at first inflation; touch is turned back on later in each
            // bind.
            holder.chart.setTouchEnabled(false);
            holder.chart.setPinchZoom(false);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(mTitle);
        holder.chart.getDescription().setEnabled(false);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        // A zero minimum keeps every bar starting from the baseline.
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0);
        // The large-value formatter goes on the left axis only; the right axis is disabled just
        // below.
        leftAxis.setValueFormatter(new LargeValueFormatter());

        mChartData.setValueTypeface(mTf);
        // Values above the bars are hidden; the marker view shows them instead.
        mChartData.setDrawValues(false);
        holder.chart.setDrawGridBackground(false);


        holder.chart.getAxisRight().setEnabled(false);

        // The formatter prints the label at each axis index.
        if (null != mLablesArray && mLablesArray.length > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(mLablesArray) {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return super.getFormattedValue(value, axis);
                }
            });

            // This empty listener is replaced later in the same bind, so it has no lasting effect.
            holder.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // set label and data
        if (mTitle.contains("Gender") || mTitle.contains("BP") || mTitle.contains("CLU") || mTitle.contains("OC")) {
            holder.chart.getAxisLeft().setDrawGridLines(false);
            holder.chart.getXAxis().setDrawGridLines(false);
        } else {
            holder.chart.getAxisLeft().setDrawGridLines(true);
            holder.chart.getXAxis().setDrawGridLines(true);
        }

        // mChartData must be BarData, or the cast throws ClassCastException. Calling setData
        // before reading legend entries below lets them reflect this data.
        holder.chart.setData((BarData) mChartData);
        // Fitting widens the x range by half a bar width at each end so the outer bars are not cut
        // off.
        holder.chart.setFitBars(true);

        Legend legend = holder.chart.getLegend();
        legend.setTextColor(Color.parseColor("#000000"));

        legend.setTextSize(20f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(20f);
        legend.setYEntrySpace(20f);


        List<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
        // Unlike the check above, this loop needs non-null labels. Labels replace the entries only
        // when legend.getEntries() has exactly one entry per label (one colour per bar).
        for (int i = 0; legend.getEntries().length == mLablesArray.length && i < mLablesArray.length; i++) {
            LegendEntry entry = legend.getEntries()[i];
            entry.label = (mLablesArray[i]);
            legendEntries.add(entry);
        }

        // When the counts differ the list is empty, and an empty custom list leaves the legend
        // with no entries.
        legend.setCustom(legendEntries);

        holder.chart.setExtraOffsets(10f, 10f, 10f, 10f);

        legend.setXOffset(10f);
        holder.chart.animateY(700);

        holder.chart.setTouchEnabled(true);
        holder.chart.setPinchZoom(false);

        // The JSONObject takes priority. Built without either, the marker gets a null JSONArray.
        CustomMarkerView mv = dataOBJ != null ? new CustomMarkerView(context, R.layout.marker_chart, dataOBJ, mTitle) : new CustomMarkerView(context, R.layout.marker_chart, dataArray, mTitle);
        holder.chart.setMarkerView(mv);
        // The expand icon is hidden on every bind, so the listener below only runs if something
        // makes the icon visible.
        holder.ivExpand.setVisibility(View.GONE);
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                try {
                    Intent expandIntent = new Intent(context, GraphExpandActivity.class);
                    expandIntent.putExtra("typeOfTitle", mTitle);
                    // Gender is tested first, so a title containing both Gender and Age sends
                    // GENDER_WISE; any other title sends DATE_WISE.
                    if (mTitle.contains("Gender")) {
                        expandIntent.putExtra("typeOfChart", GraphExpandActivity.GENDER_WISE);
                    } else if (mTitle.contains("Age")) {
                        expandIntent.putExtra("typeOfChart", GraphExpandActivity.AGE_WISE);
                    } else {
                        expandIntent.putExtra("typeOfChart", GraphExpandActivity.DATE_WISE);
                    }

                    expandIntent.putExtra("typeOfLables", mLablesArray);
                    // With the JSONObject constructor dataArray is null, so this throws and the
                    // catch logs it before any activity starts.
                    expandIntent.putExtra("typeOfDataSet", dataArray.toString());
                    expandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(expandIntent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so reused rows skip findViewById.
     */
    private static class ViewHolder {
        BarChart chart;
        TextView tvTitle;
        ImageView ivExpand;
    }
}
