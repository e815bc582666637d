/*
 * Builds a list row with two three-quarter ring charts side by side, one showing the recovery rate
 * and one the mortality rate as a large rounded number in its hole. The constructors load the
 * typeface and build both center texts once from the stored JSON object. getView then inflates or
 * reuses the row, restyles both chart data sets, binds them with an animation and hides both
 * legends. The center texts read mJsonObjLocal, so that field has to be assigned before they are
 * generated.
 */
package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.peltalia.mycity.R;

import java.util.Locale;

import org.json.JSONObject;

public class HalfPieChartItem extends ChartItem {

    /**
     * Loaded from the app assets in each constructor and applied to slice values and both center
     * texts.
     */
    private final Typeface mTf;
    /**
     * Built once at construction and reused on every bind; empty when no JSON object was stored.
     */
    private final SpannableString mCenterTextRecovery;
    private final SpannableString mCenterTextMort;
    /**
     * Source of fatalRate and recoveryRate; only the two-data-set constructor assigns it.
     */
    private JSONObject mJsonObjLocal;

    /**
     * mJsonObjLocal is never assigned on this path, so both generators take their null branch and
     * both center texts come out empty.
     */
    public HalfPieChartItem(ChartData<?> cd, Context c, String typeOfTitle, JSONObject typeOfObject) {
        super(cd, typeOfTitle, typeOfObject);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

        mCenterTextMort = generateCenterTextMort();
        mCenterTextRecovery = generateCenterTextRecovery();
    }

    public HalfPieChartItem(ChartData<?> cd1, ChartData<?> cd2, Context c, JSONObject typeOfObject) {
        super(cd1, cd2, typeOfObject);

        // Has to come before the two generators below, because they read this field.
        mJsonObjLocal = typeOfObject;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
        mCenterTextMort = generateCenterTextMort();
        mCenterTextRecovery = generateCenterTextRecovery();
    }

    /**
     * Produces the number, a newline and a two-line label, with the number three times the base
     * size and the label one and a half times.
     */
    private SpannableString generateCenterTextMort() {
        if (mJsonObjLocal != null) {
            // optDouble gives NaN for a missing or non-numeric key, which formats as "NaN"; %.0f
            // rounds half up, so 2.5 becomes "3".
            String mortDiaString = String.format(Locale.getDefault(), "%.0f", mJsonObjLocal.optDouble("fatalRate"));
            SpannableString ss = new SpannableString(mortDiaString + "\nMortality \n Rate");
            // The spans split at the number's length: for "3" the first covers [0,1) at 3x and the
            // second covers [1, end) at 1.5x.
            ss.setSpan(new RelativeSizeSpan(3.0f), 0, mortDiaString.length(), 0);
            ss.setSpan(new RelativeSizeSpan(1.5f), mortDiaString.length(), ss.length(), 0);
            return ss;
        } else {
            return SpannableString.valueOf("");
        }


    }

    private SpannableString generateCenterTextRecovery() {

        if (mJsonObjLocal != null) {
            // Same layout as the mortality text; for example, a recoveryRate of 97.4 gives "97" at
            // 3x followed by the label at 1.5x.
            String recoveryDiaString = String.format(Locale.getDefault(), "%.0f", mJsonObjLocal.optDouble("recoveryRate"));
            SpannableString ss = new SpannableString(recoveryDiaString + "\nRecovery \n Rate");
            ss.setSpan(new RelativeSizeSpan(3.0f), 0, recoveryDiaString.length(), 0);
            ss.setSpan(new RelativeSizeSpan(1.5f), recoveryDiaString.length(), ss.length(), 0);
            return ss;
        } else {
            return SpannableString.valueOf("");
        }
    }

    @Override
    public int getItemType() {
        return TYPE_PIECHART_HALF;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // Only a new row is inflated and its charts cached on the tag. A recycled row gets its
        // holder back, so all styling below has to be reapplied on every bind.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(R.layout.list_item_halfpiechart, null);

            holder.chart1 = (PieChart) convertView.findViewById(R.id.chart1);
            holder.chart2 = (PieChart) convertView.findViewById(R.id.chart2);

            //Prevent users from panning
            holder.chart1.setTouchEnabled(false);
            holder.chart2.setTouchEnabled(false);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // apply styling
        mChartData.setValueFormatter(new PercentFormatter());
        mChartData.setValueTypeface(mTf);
        mChartData.setValueTextSize(11f);
        mChartData.setValueTextColor(Color.WHITE);
        mChartData.setDrawValues(false);

        // The second data set, drawn in chart2, gets the same value styling as the first.
        mChartData1.setValueFormatter(new PercentFormatter());
        mChartData1.setValueTypeface(mTf);
        mChartData1.setValueTextSize(11f);
        mChartData1.setValueTextColor(Color.WHITE);
        mChartData1.setDrawValues(false);

        holder.chart1.setUsePercentValues(true);
        holder.chart1.getDescription().setEnabled(false);

        holder.chart1.setDrawHoleEnabled(true);
        holder.chart1.setHoleColor(Color.TRANSPARENT);
        holder.chart1.setTransparentCircleColor(Color.TRANSPARENT);
        holder.chart1.setTransparentCircleAlpha(110);
        // The hole takes 88 percent of the radius, leaving a thin ring around a large area for the
        // center text.
        holder.chart1.setHoleRadius(88f);
        holder.chart1.setCenterTextColor(Color.WHITE);
        holder.chart1.setTransparentCircleRadius(61f);
        holder.chart1.setDrawCenterText(true);
        holder.chart1.setRotationEnabled(false);
        holder.chart1.setHighlightPerTapEnabled(true);
        holder.chart1.setCenterText(mCenterTextRecovery);
        holder.chart1.setCenterTextTypeface(mTf);
        holder.chart1.setCenterTextSize(9f);
        holder.chart1.setDrawCenterText(true);
        holder.chart1.setRotationEnabled(false);
        // The slices span 270 degrees starting at 140, so the arc ends at 140 + 270 = 410, which
        // is 50 degrees, leaving the 90-degree gap from 50 to 140 open.
        holder.chart1.setMaxAngle(270f);
        holder.chart1.setRotationAngle(140);
        // Moves the center text 20 down on the y axis.
        holder.chart1.setCenterTextOffset(0, 20);


        // chart2 repeats chart1's ring geometry but shows the mortality text.
        holder.chart2.setCenterText(mCenterTextMort);
        holder.chart2.setCenterTextTypeface(mTf);
        holder.chart2.setCenterTextSize(9f);
        holder.chart2.setDrawCenterText(true);
        holder.chart2.setRotationEnabled(false);
        holder.chart2.setCenterTextColor(Color.WHITE);

        holder.chart2.setUsePercentValues(true);
        holder.chart2.getDescription().setEnabled(false);

        holder.chart2.setDrawHoleEnabled(true);
        holder.chart2.setHoleColor(Color.TRANSPARENT);
        holder.chart2.setTransparentCircleColor(Color.TRANSPARENT);
        holder.chart2.setTransparentCircleAlpha(110);
        holder.chart2.setHoleRadius(88f);
        holder.chart2.setTransparentCircleRadius(61f);
        holder.chart2.setDrawCenterText(true);
        holder.chart2.setRotationEnabled(false);
        holder.chart2.setHighlightPerTapEnabled(true);
        holder.chart2.setMaxAngle(270f);
        holder.chart2.setRotationAngle(140);
        holder.chart2.setCenterTextOffset(0, 20);


        // apply styling
        holder.chart1.setDrawEntryLabels(false);
        holder.chart2.setDrawEntryLabels(false);

        // set data
        PieData pd = (PieData) mChartData;
        PieData pd1 = (PieData) mChartData1;

        // The casts above throw ClassCastException if the superclass data are not PieData, and
        // nothing in this method catches it.
        holder.chart1.setData(pd);

        // Runs again on every bind, recycled rows included, over 1400 ms.
        holder.chart1.animateY(1400, Easing.EaseInOutQuad);


        holder.chart2.setData(pd1);

        holder.chart2.animateY(1400, Easing.EaseInOutQuad);


        // Allow users to interact with the chart
        holder.chart1.setTouchEnabled(true);
        holder.chart2.setTouchEnabled(true);

        // The calls from setVerticalAlignment to setXOffset shape only chart1's legend; chart2's legend gets just setEnabled(false).
        Legend l = holder.chart1.getLegend();
        Legend l1 = holder.chart2.getLegend();

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(10f);
        l.setXOffset(10f);
        l.setEnabled(false);


        l1.setEnabled(false);

        return convertView;
    }
    /**
     * Caches both charts on the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        PieChart chart1;
        PieChart chart2;
    }
}
