/*
 * Fills a card with four counts read as strings from a JSON object: reported, active, recovered
 * and deaths; getView draws no chart. Only the constructor taking chart data, a context and a
 * JSONObject stores that object here. With any other constructor the four text views keep their
 * inflated or last bound text. Binding errors are logged and the row is still returned.
 */
package com.peltalia.mycity.graphsreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;

import org.json.JSONObject;

public class PlainChartItem extends ChartItem {

    private final Typeface mTf;
    /**
     * The counts object; only one constructor sets it, and getView skips filling the counts when
     * it is null.
     */
    private JSONObject mJsonObjNonChartLocal;

    public PlainChartItem(ChartData<?> cd, Context c) {
        super(cd);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public PlainChartItem(ChartData<?> cd, Context c, String typeOfTitle) {
        super(cd, typeOfTitle);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    public PlainChartItem(ChartData<?> cd, Context c, String typeOfTitle, String[] typeOfLabels) {
        super(cd, typeOfTitle, typeOfLabels);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    /**
     * Passes an empty title to the superclass and keeps the JSON object for getView.
     */
    public PlainChartItem(ChartData<?> cd, Context c, JSONObject typeOfJsonObj) {
        super(cd, "");
        this.mJsonObjNonChartLocal = typeOfJsonObj;
        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    /**
     * The object goes only to the superclass, so mJsonObjNonChartLocal stays null and no counts
     * are filled.
     */
    public PlainChartItem(JSONObject typeOfJsonObj, Context c, String typeOfTitle) {
        super(typeOfJsonObj, typeOfTitle);

        mTf = Typeface.createFromAsset(c.getAssets(), "font/productsans/product_sans_regular.ttf");
    }

    @Override
    public int getItemType() {
        return TYPE_PLAIN_NON;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, Context c) {

        try {

            ViewHolder holder;

            // The card is inflated and its four count views cached only for a new row; recycled
            // rows reuse them from the tag.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(c).inflate(R.layout.templet_covid_confirm_card, null);
                holder.tvActiveCount = (TextView) convertView.findViewById(R.id.tvActivesCount);
                holder.tvRecoveredCount = (TextView) convertView.findViewById(R.id.tvRecoveredCount);
                holder.tvReportedCount = (TextView) convertView.findViewById(R.id.tvReportedCount);
                holder.tvDeathsCount = (TextView) convertView.findViewById(R.id.tvDeathsCount);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // optString gives an empty string for a missing key. For example, {"Death":"12"} sets
            // deaths to 12 and leaves the other three blank.
            if (mJsonObjNonChartLocal != null) {
                holder.tvRecoveredCount.setText("" +mJsonObjNonChartLocal.optString("Recovered"));
                holder.tvDeathsCount.setText(""+mJsonObjNonChartLocal.optString("Death"));
                holder.tvActiveCount.setText(""+mJsonObjNonChartLocal.optString("Active"));
                holder.tvReportedCount.setText(""+mJsonObjNonChartLocal.optString("Reported"));
            }



        } catch (Exception e) {
            Logger.logException(e);
        }
        return convertView;
    }

    /**
     * Caches the four count text views on the card's tag.
     */
    private static class ViewHolder {
        TextView tvRecoveredCount;
        TextView tvDeathsCount;
        TextView tvActiveCount;
        TextView tvReportedCount;
    }
}
