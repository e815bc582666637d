/*
 * Binds a titled donut chart of symptomatic against asymptomatic shares, shows both percentages as
 * text beside their keys, and adds an expand icon that opens GraphExpandActivity. Only the two
 * constructors that take a JSONObject set mJsonObjLocal, and only the five-argument one sets
 * dataArray. getView reads the JSON object inside a single try block. With a null object the
 * exception is logged, the rest of the binding is skipped, and the inflated or recycled row is
 * still returned.
 */
package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.charts.PieChart;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PieChartItem extends ChartItem {

    /**
     * Loaded from the app assets and used for the center text and the slice values.
     */
    private final Typeface mTf;
    private final SpannableString mCenterText;
    /**
     * Source of the Sper and Aper percentages and of the typeOfObj extra.
     */
    private JSONObject mJsonObjLocal;
    /**
     * Sent as a string in the typeOfDataSet extra on an expand click.
     */
    private JSONArray dataArray;

    public PieChartItem(ChartData<?> cd, Context c) {
        super(cd);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
        mCenterText = generateCenterText();
    }

    public PieChartItem(ChartData<?> cd, Context c, String typeOfTitle) {
        super(cd, typeOfTitle);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
        mCenterText = generateCenterText();
    }

    public PieChartItem(ChartData<?> cd, Context c, String typeOfTitle, JSONObject typeOfObject) {
        super(cd, typeOfTitle, typeOfObject);

        mJsonObjLocal = typeOfObject;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
        mCenterText = generateCenterText();
    }
    public PieChartItem(ChartData<?> cd, Context c, String typeOfTitle, JSONObject typeOfObject, JSONArray dataArray) {
        super(cd, typeOfTitle, typeOfObject);

        mJsonObjLocal = typeOfObject;
        this.dataArray = dataArray;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
        mCenterText = generateCenterText();
    }

    public PieChartItem(ChartData<?> cd1, ChartData<?> cd2, Context c, String typeOfTitle) {
        super(cd1, cd2, typeOfTitle);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
        mCenterText = generateCenterText();
    }

    /**
     * Fixed three-line text split at character offsets 14 and 25, which are the ends of the first
     * and second lines. The first line is 1.6x in the first VORDIPLOM color, the second line (its
     * newline included) 0.9x gray, and the rest 1.4x holo blue. The offsets are hard-coded, so
     * changing the text means changing them.
     */
    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString("MPAndroidChart\ncreated by\nPhilipp Jahoda");
        s.setSpan(new RelativeSizeSpan(1.6f), 0, 14, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.VORDIPLOM_COLORS[0]), 0, 14, 0);
        s.setSpan(new RelativeSizeSpan(.9f), 14, 25, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, 25, 0);
        s.setSpan(new RelativeSizeSpan(1.4f), 25, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 25, s.length(), 0);
        return s;

    }

    @Override
    public int getItemType() {
        return TYPE_PIECHART;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, Context c) {
        // Any failure while binding is logged, and convertView is still returned, possibly only
        // partly bound.
        try {
            ViewHolder holder;

            // A new row is inflated and its seven views cached on the tag; a recycled row reuses
            // them, so the binding below runs on every call.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(c).inflate(R.layout.list_item_piechart, null);
                holder.chart = (PieChart) convertView.findViewById(R.id.chart);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvKey1 = (TextView) convertView.findViewById(R.id.tvKey1);
                holder.tvKey2 = (TextView) convertView.findViewById(R.id.tvKey2);
                holder.tvValue1 = (TextView) convertView.findViewById(R.id.tvValue1);
                holder.tvValue2 = (TextView) convertView.findViewById(R.id.tvValue2);
                holder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
                //Prevent users from panning
                holder.chart.setTouchEnabled(false);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvTitle.setText(mTitle);

            holder.chart.getDescription().setEnabled(false);

            // The hole takes 60 percent of the radius and the transparent circle 50 percent.
            holder.chart.setHoleRadius(60f);

            holder.chart.setTransparentCircleRadius(50f);

            holder.chart.setMinimumWidth(70);

            holder.chart.setCenterTextTypeface(mTf);
            holder.chart.setCenterTextSize(9f);

            // Slice values are shown as shares of the total, so entries of 3 and 1 become 75% and
            // 25%.
            holder.chart.setUsePercentValues(true);


            // apply styling
            mChartData.setValueFormatter(new PercentFormatter());
            mChartData.setValueTypeface(mTf);
            mChartData.setValueTextSize(11f);
            mChartData.setValueTextColor(Color.TRANSPARENT);
            mChartData.setDrawValues(false);
            holder.chart.setDrawEntryLabels(false);

            // set data
            PieData pd = (PieData) mChartData;

            holder.chart.setData(pd);

            holder.tvKey1.setText("Symptomatic");
            holder.tvKey2.setText("Asymptomatic");
            // optDouble gives NaN for a missing key. A null mJsonObjLocal throws here, the outer
            // catch logs it, and the keys are set but the values, legend and click handler are
            // not.
            double sPer = mJsonObjLocal.optDouble("Sper");
            double aPer = mJsonObjLocal.optDouble("Aper");
            // Allow users to interact with the chart
            holder.chart.setTouchEnabled(true);


            // Rounds the value and then appends a percent sign, so 42.6 becomes "43%" and NaN
            // becomes "NaN%".
            holder.tvValue1.setText(String.format("%s%%", String.format(Locale.getDefault(), "%.0f", sPer)));
            holder.tvValue2.setText(String.format("%s%%", String.format(Locale.getDefault(), "%.0f", aPer)));

            // get the legend
            Legend l = holder.chart.getLegend();

            // modify the legend ...
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setXEntrySpace(20f);
            l.setYEntrySpace(20f);
            l.setXOffset(10f);

            // Runs the y animation over 900 ms on every bind.
            holder.chart.animateY(900);

            // Reached only if nothing above threw. It replaces any earlier listener, so a recycled
            // row launches with this item's data.
            holder.ivExpand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        Intent expandIntent = new Intent(c, GraphExpandActivity.class);
                        expandIntent.putExtra("typeOfTitle", mTitle);
                        // SYMPTOMS is the chart type sent to GraphExpandActivity; LineChartItem
                        // sends CUMULATIVE.
                        expandIntent.putExtra("typeOfChart", GraphExpandActivity.SYMPTOMS);
                        // Both toString calls throw on a null field; the catch logs the exception
                        // and no activity is launched.
                        expandIntent.putExtra("typeOfObj", mJsonObjLocal.toString());
                        expandIntent.putExtra("typeOfDataSet", dataArray.toString());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity
                        // context. If c is not an Activity, the cast after the launch throws and
                        // is logged.
                        expandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(expandIntent);
                        ((Activity) c).overridePendingTransition(0, 0);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.logException(e);
        }
        return convertView;
    }

    /**
     * Caches the chart, the title, both keys, both values and the expand icon on the row's tag.
     */
    private static class ViewHolder {
        PieChart chart;
        TextView tvTitle;
        TextView tvKey1;
        TextView tvKey2;
        TextView tvValue1;
        TextView tvValue2;

        ImageView ivExpand;
    }
}
