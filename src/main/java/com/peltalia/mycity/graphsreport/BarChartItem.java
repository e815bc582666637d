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

import c.c.a.a.c.a;
import c.c.a.a.c.j;
import c.c.a.a.d.e_2;
import c.c.a.a.d.f_2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.i;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list row drawing a bar chart. dataArray is set only by the JSONArray constructor and feeds the
 * expand screen. dataOBJ is set only by the JSONObject constructor and feeds the marker.
 */
public class BarChartItem extends ChartItem {

    private final Typeface mTf;
    private JSONArray dataArray;
    private JSONObject dataOBJ;

    public BarChartItem(i<?> cd, Context c) {
        super(cd);
        // createFromAsset throws if this font asset is missing, so every constructor depends on
        // it.
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarChartItem(i<?> cd, Context c, String title) {
        super(cd, title);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public BarChartItem(i<?> cd, Context c, String title, String[] legendLables) {
        super(cd, title, legendLables);
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarChartItem(i<?> cd, Context c, String title, String[] legendLables, JSONArray obj) {
        super(cd, title, legendLables);
        dataArray = obj;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");

    }

    public BarChartItem(i<?> cd, Context c, String title, String[] legendLables, JSONObject obj) {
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

        // Inflate once and keep the holder in the tag. Everything after this block runs on
        // recycled views too, so every chart setting is reapplied on each bind.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_barchart, null);
            holder.chart = convertView.findViewById(R.id.chart);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.ivExpand = convertView.findViewById(R.id.ivExpand);

            // Overridden on every bind further down, where touch is enabled again.
            holder.chart.setTouchEnabled(false);
            holder.chart.setPinchZoom(false);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(mTitle);
        holder.chart.getDescription().g(false);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);

        c.c.a.a.c.i xAxis = holder.chart.getXAxis();
        xAxis.U(c.c.a.a.c.i.a.BOTTOM);
        xAxis.j(mTf);
        xAxis.K(false);
        xAxis.J(true);

        j leftAxis = holder.chart.getAxisLeft();
        leftAxis.j(mTf);
        leftAxis.N(5, false);
        leftAxis.g0(20f);
        leftAxis.H(0);

        j rightAxis = holder.chart.getAxisRight();
        rightAxis.j(mTf);
        rightAxis.N(5, false);
        rightAxis.g0(20f);
        rightAxis.H(0);
        leftAxis.Q(new f_2());

        mChartData.y(mTf);
        mChartData.t(false);
        holder.chart.setDrawGridBackground(false);


        holder.chart.getAxisRight().g(false);

        // The formatter prints the raw axis value, so 2 shows as "2.0".
        if (null != mLablesArray && mLablesArray.length > 0) {
            xAxis.Q(new e_2(mLablesArray) {
                @Override
                public String getFormattedValue(float value, a axis) {
                    return String.valueOf(value);
                }
            });

            holder.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // set label and data
        if (mTitle.contains("Gender") || mTitle.contains("BP") || mTitle.contains("CLU") || mTitle.contains("OC")) {
            // Taken when the title contains Gender, BP, CLU or OC as a case-sensitive substring,
            // e.g. "Age by Gender".
            holder.chart.getAxisLeft().K(false);
            holder.chart.getXAxis().K(false);
        } else {
            holder.chart.getAxisLeft().K(true);
            holder.chart.getXAxis().K(true);
        }

        holder.chart.setData((com.github.mikephil.charting.data.a) mChartData);
        holder.chart.setFitBars(true);

        c.c.a.a.c.e_2 legend = holder.chart.getLegend();
        legend.h(Color.parseColor("#000000"));

        legend.i(20f);
        legend.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        legend.K(c.c.a.a.c.e_2.d_2.CENTER);
        legend.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        legend.I(false);
        legend.M(20f);
        legend.O(20f);


        List<c.c.a.a.c.f_2> legendEntries = new ArrayList<c.c.a.a.c.f_2>();
        // Unlike the check above, this loop needs non-null labels. The array from legend.q() must
        // also have at least mLablesArray.length entries, or indexing throws.
        for (int i = 0; i < mLablesArray.length; i++) {
            c.c.a.a.c.f_2 entry = legend.q()[i];
            // Entries are changed in place and matched to labels by position.
            entry.a = (mLablesArray[i]);
            legendEntries.add(entry);
        }

        legend.J(legendEntries);

        holder.chart.w(10f, 10f, 10f, 10f);

        legend.k(10f);
        holder.chart.g(700);

        holder.chart.setTouchEnabled(true);
        holder.chart.setPinchZoom(false);

        // dataOBJ is null unless the JSONObject constructor was used.
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.marker_chart, dataOBJ, mTitle);
        holder.chart.setMarkerView(mv);
        holder.ivExpand.setVisibility(View.GONE);
        holder.ivExpand.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                try {
                    Intent expandIntent = new Intent(context, GraphExpandActivity.class);
                    expandIntent.putExtra("typeOfTitle", mTitle);
                    // Gender is tested first, so a title containing both Gender and Age sends 102;
                    // any other title sends 105.
                    if (mTitle.contains("Gender")) {
                        expandIntent.putExtra("typeOfChart", 102);
                    } else if (mTitle.contains("Age")) {
                        expandIntent.putExtra("typeOfChart", 103);
                    } else {
                        expandIntent.putExtra("typeOfChart", 105);
                    }

                    expandIntent.putExtra("typeOfLables", mLablesArray);
                    // dataArray is null unless the JSONArray constructor was used. In that case
                    // this throws, the exception is logged, and nothing is started.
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

    private static class ViewHolder {
        BarChart chart;
        TextView tvTitle;
        ImageView ivExpand;
    }
}
