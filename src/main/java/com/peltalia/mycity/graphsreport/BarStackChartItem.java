package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import c.c.a.a.c.j;
import c.c.a.a.d.e_2;
import c.c.a.a.d.f_2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.a;
import com.github.mikephil.charting.data.i;
import com.peltalia.mycity.R;

/**
 * Reports the same item type as BarChartItem, but getView casts the tag to this class's own
 * ViewHolder. A view inflated by BarChartItem therefore cannot be reused here.
 */
public class BarStackChartItem extends ChartItem {
    private final Typeface mTf;

    public BarStackChartItem(i<?> cd, Context c) {
        super(cd);

        // createFromAsset throws if this font asset is missing.
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public BarStackChartItem(i<?> cd, Context c, String another) {
        super(cd, another);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarStackChartItem(i<?> cd, Context c, String another, String[] labels) {
        super(cd, another, labels);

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

        // Inflate once and keep the holder in the tag. The settings below are reapplied on every
        // bind, including recycled views.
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
        holder.chart.getDescription().g(false);
        holder.chart.setDrawGridBackground(true);
        holder.chart.setDrawBarShadow(false);

        c.c.a.a.c.i xAxis = holder.chart.getXAxis();
        xAxis.U(c.c.a.a.c.i.a.BOTTOM);
        xAxis.j(mTf);
        xAxis.K(false);
        xAxis.J(true);
        xAxis.I(false);

        j leftAxis = holder.chart.getAxisLeft();
        leftAxis.j(mTf);
        leftAxis.N(5, false);
        leftAxis.g0(20f);
        leftAxis.H(0);
        leftAxis.Q(new f_2());


        j rightAxis = holder.chart.getAxisRight();
        rightAxis.j(mTf);
        rightAxis.N(5, false);
        rightAxis.g0(20f);
        rightAxis.H(0);

        mChartData.y(mTf);

        holder.chart.getAxisRight().g(false);
        // mChartData must be an instance of the chart data class named in this cast, or this
        // throws.
        holder.chart.setData((com.github.mikephil.charting.data.a) mChartData);
        holder.chart.setFitBars(true);

        // With null or empty labels the default formatter stays. With labels, the raw value is
        // printed, so 3 shows as "3.0".
        if (null != mLablesArray && mLablesArray.length > 0) {
            xAxis.Q(new e_2(mLablesArray) {
                @Override
                public String getFormattedValue(float value, c.c.a.a.c.a axis) {
                    return String.valueOf(value);
                }
            });
        }
        c.c.a.a.c.e_2 l = holder.chart.getLegend();
        l.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        l.K(c.c.a.a.c.e_2.d_2.CENTER);
        l.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        l.I(false);
        l.M(20f);
        l.O(20f);

        holder.chart.w(10f, 10f, 10f, 10f);

        l.k(10f);
        holder.chart.g(700);

        return convertView;
    }

    private static class ViewHolder {
        BarChart chart;
        TextView tvTitle;
    }
}
