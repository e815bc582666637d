/*
 * Shows a dashboard of case statistics as a scrolling list of charts built from one JSON report.
 * getChartData picks the source: a cached report when offline or when the cache time has not
 * expired, otherwise a signed network request whose verified response is cached with a timestamp,
 * with failures falling back to the cache. Every source ends in parseAPIResponse, which turns each
 * known report section into ChartItem objects in the shared list and binds them through
 * ChartDataAdapter. The generate methods build chart data and also fill the xEntrys label arrays,
 * so each must run before the chart item that receives its array is constructed.
 */
package com.peltalia.mycity.graphsreport;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.gurugramsmartsolutions.FeatureFlags;
import com.peltalia.gurugramsmartsolutions.network.ApiClient;
import com.peltalia.gurugramsmartsolutions.utils.CacheManager;
import com.peltalia.gurugramsmartsolutions.utils.RequestSigner;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GraphReportChartActivity extends BaseActivity {
    private ListView lv;
    private ScrollView svParent;
    private TextView tvNoData;
    /**
     * Set in onCreate and used as the Context inside the Retrofit callback, where this would refer
     * to the anonymous Callback instead of the activity.
     */
    private GraphReportChartActivity mActivity;
    /**
     * Chart items in display order; parseAPIResponse appends to it, and the adapter is given this
     * same list.
     */
    ArrayList<ChartItem> list = new ArrayList<>();
    /**
     * Labels for the x positions of the age, date and gender charts, one per report row in row
     * order. Each is reassigned by its generate method and read later by the chart items and, for
     * age and date, by the value formatters.
     */
    private String[] xEntrysAge;
    private String[] xEntrysDate;
    private String[] xEntrysGender;
    /**
     * Created on the thread that constructs the activity, so runnables posted by parseAPIResponse
     * run on that thread's looper, where the views may be changed.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_listview_chart);
        initViews();
        lv = findViewById(R.id.listView1);
        tvNoData = findViewById(R.id.tvNoData);
        svParent = findViewById(R.id.svParent);

        // Runs after the views are looked up because the parse runnable writes to lv and tvNoData.
        getChartData();
    }


    /**
     * The optional title extra labels the toolbar and the window and is also saved under the
     * titleGraph preference key. Without the extra, the layout's own title text stays.
     */
    private void initViews() {
        TextView tvTitle = findViewById(R.id.title);
        setToolBar(true, BuildConfig.SHOW_GROUP, false, BuildConfig.SHOW_CALL_EMERGENCY, true, null);
        if (getIntent().hasExtra("title")) {

            tvTitle.setText(getIntent().getStringExtra("title"));
            setTitle(getIntent().getStringExtra("title"));
            getAppPreferences().setStringValue(mActivity, "titleGraph", getIntent().getStringExtra("title"));
        }
    }

    /**
     * adapter that supports 5 different item types
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        /**
         * Resource id 0 is passed because no layout is inflated here; each ChartItem builds its
         * own view in getView.
         */
        ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public int getItemViewType(int position) {
            // return the views type
            ChartItem ci = getItem(position);
            // The value must lie between 0 and getViewTypeCount() - 1 because ListView uses it to
            // pick a recycled view. A null item maps to type 0.
            return ci != null ? ci.getItemType() : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every distinct value ChartItem.getItemType returns, or ListView could
            // hand back a convertView of the wrong kind.
            return 5;
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // convertView, when not null, was recycled from an item with the same view type, so
            // the ChartItem can reuse it instead of inflating again.
            View layout = getItem(position).getView(position, convertView, getContext());

            // return the final view
            return layout;
        }
    }


    /**
     * Chooses the data source in this order: offline uses the cache only; online with an unexpired
     * cache time uses the cache if it loads; otherwise the report is requested. Each path hands
     * the text to parseAPIResponse at most once.
     */
    private void getChartData() {
        if (!Utilities.isOnline(mActivity)) {
            Utilities.showToast(mActivity, getString(R.string.please_check_internet_connection));
            Object obj = null;
            // The cache is read only on API 19 and later. On older versions obj stays null,
            // nothing is parsed, and no chart is added offline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                obj = CacheManager.getInstance().load("GraphReport_Cache", mActivity);
            }
            if (obj != null){
                Logger.error("Res Cache D", "GraphReport=======" + obj);
                parseAPIResponse(obj.toString());
            }
            return;
        }
        try {
            // This is the same key that is written with the current time after a verified
            // response, so a fresh network result stops further requests until CacheManager
            // reports it expired. If the cached report fails to load, the code still falls through
            // to the network.
            if (!CacheManager.getInstance().isExpired(mActivity, "GraphData_Cache_Time")) {
                Object obj = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    obj = CacheManager.getInstance().load("GraphReport_Cache", mActivity);
                }
                if (obj != null) {
                    Logger.error("Res Cache D", "GraphReport=======" + obj);
                    parseAPIResponse(obj.toString());
                    return;
                }
            }
            // Shown only on the network path. Both callbacks and the outer catch dismiss it.
            ProgressDialogUtils.showDialog(this,getResources().getColor(R.color.white),getResources().getColor(R.color.colorPrimaryDark));

            /**
             * Creating request parameter attribute for webservice
             */
            JSONObject overAllObj = new JSONObject();
            // The request body is an object with discoveryType, flag and an empty data object; the
            // empty data object is still sent.
            overAllObj.put("discoveryType", "Dashboard_Report");
            overAllObj.put("flag",FeatureFlags.defaultEnabled);
            JSONObject jsonObject = new JSONObject();
            overAllObj.put("data",jsonObject);

            RequestSigner requestSigner = new RequestSigner();
            // The signing headers and the body below are both derived from overAllObj, so the
            // signed content and the sent content come from the same object.
            HashMap<String, String> headersMap = requestSigner.buildHeaders(overAllObj);
            // Re-parsed into a Gson JsonElement because the Retrofit service takes the body in
            // that type. Gson keeps the key order of overAllObj.toString().
            JsonElement requestBody = new Gson().fromJson(overAllObj.toString(), JsonElement.class);

            // requestSigner is captured by the callback, so the response is checked with the same
            // signer instance that built the request headers.
            ApiClient.getInstance().createService(mActivity)
                    .smartCKC2APIs("mycity.example", requestBody, headersMap.get("X-QNT-REQINIT"), headersMap.get("X-QNT-SIGNATURE"))
                    .enqueue(new Callback<ResponseBody>() {
                        // Network errors fall back to the cached report if one exists. The dialog
                        // is dismissed first so it does not stay over the cached charts.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            Logger.error("BaseActivity", e.getMessage());
                            ProgressDialogUtils.dismissDialog();
                            Object obj = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                obj = CacheManager.getInstance().load("GraphReport_Cache", mActivity);
                            }
                            if (obj != null) {
                                Logger.error("Res Cache", "GraphReport=======" + obj);
                                parseAPIResponse(obj.toString());
                            }
                        }


                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                ProgressDialogUtils.dismissDialog();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        // ResponseBody.string() consumes the stream, so the text
                                        // is read once into resp and reused for verification,
                                        // caching and parsing.
                                        String resp = response.body().string();
                                        Logger.error("Res", "=======" + resp);
                                        Headers headersMap = response.headers();

                                        // A mismatched signature stops here without saving,
                                        // without updating the cache time and without falling back
                                        // to the cache. The earlier cached report stays as it was,
                                        // and nothing is drawn.
                                        if (!requestSigner.verifySignature(headersMap,resp)) {
                                            Logger.error("Res", "======= Hash Not Matched");
                                            ProgressDialogUtils.dismissDialog();
                                            return;
                                        }

                                        // Both writes happen only after verification. The
                                        // timestamp key matches the expiry check in getChartData,
                                        // so this response is reused until it expires.
                                        getAppPreferences().setLongValue(mActivity,"GraphData_Cache_Time",System.currentTimeMillis());
                                        CacheManager.getInstance().save(mActivity, "GraphReport_Cache", resp);
                                        parseAPIResponse(resp);
                                    }
                                } else {
                                    // Non-2xx responses are handled like a failure and reuse the
                                    // cache. A 2xx response with a null body does neither and adds
                                    // no chart.
                                    Object obj = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        obj = CacheManager.getInstance().load("GraphReport_Cache", mActivity);
                                    }
                                    if (obj != null) {
                                        Logger.error("Res Cache", "GraphReport=======" + obj);
                                        parseAPIResponse(obj.toString());
                                    }
                                }
                            } catch (Exception e) {
                                // Catches IOException from reading the body and any runtime error
                                // from verification or caching, so the callback never throws.
                                Logger.logException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building the request fails, for example with a JSONException from put.
            // No cache fallback runs on this path.
            Logger.error("BaseActivity", e.getMessage());
            ProgressDialogUtils.dismissDialog();
        }

    }

    /**
     * Sections are checked in a fixed order, so the list shows cases, symptoms, gender, age,
     * rates, then the cumulative line and the date bars. A section that is missing or empty adds
     * nothing.
     */
    private void parseAPIResponse(final String resp) {
        // Posting defers the parse until after onCreate and runs it on the handler's thread, where
        // the ListView and the TextView may be changed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Text that is not a JSON object throws here before any item is added, so the
                    // catch then shows tvNoData.
                    JSONObject mainObj = new JSONObject(resp);
                    JSONArray mainArray = getJSONArray(mainObj, "covidCases");
                    if (mainArray != null && mainArray.length() > 0) {
                        // Only the first row is used. It is handed whole to PlainChartItem, while
                        // the pie data built here holds two fixed zero slices.
                        JSONObject obj = mainArray.optJSONObject(0);
                        JSONArray array = new JSONArray();
                        JSONObject obj1 = new JSONObject();
                        obj1.put("title", "Symptomatic");
                        obj1.put("value", "0");
                        array.put(obj1);

                        JSONObject obj2 = new JSONObject();
                        obj2.put("title", "Asymptomatic");
                        obj2.put("value", "0");
                        array.put(obj2);
                        list.add(new PlainChartItem(generateDataPie(array), getApplicationContext(), obj));
                    }

                    mainArray = getJSONArray(mainObj, "covidSymptoms");
                    if (mainArray != null && mainArray.length() > 0) {
                        // The two slice values come from Sper and Aper of the first row. array is
                        // also passed to the item, so it has the same title and value pairs as the
                        // pie.
                        JSONObject obj = mainArray.optJSONObject(0);
                        JSONArray array = new JSONArray();
                        JSONObject obj1 = new JSONObject();
                        obj1.put("title", "Symptomatic");
                        obj1.put("value", obj.optString("Sper"));
                        array.put(obj1);

                        JSONObject obj2 = new JSONObject();
                        obj2.put("title", "Asymptomatic");
                        obj2.put("value", obj.optString("Aper"));
                        array.put(obj2);
                        list.add(new PieChartItem(generateDataPie(array), getApplicationContext(), getString(R.string.symptoms_wise), obj, array));
                    }

                    mainArray = getJSONArray(mainObj, "genderwisecovid");
                    if (mainArray != null && mainArray.length() > 0) {
                        // generateDataBarGender fills xEntrysGender, so it must run before that
                        // array is passed to BarChartItem.
                        BarData data = generateDataBarGender(mainArray);
                        list.add(new BarChartItem(data, getApplicationContext(), getString(R.string.gender_wise), xEntrysGender, mainArray));
                    }

                    mainArray = getJSONArray(mainObj, "agewisecovid");
                    if (mainArray != null && mainArray.length() > 0) {
                        // Same ordering rule: xEntrysAge exists only after generateDataBar
                        // returns.
                        BarData data = generateDataBar(mainArray);
                        list.add(new BarChartItem(data, getApplicationContext(), getString(R.string.age_wise), xEntrysAge, mainArray));
                    }

                    mainArray = getJSONArray(mainObj, "bbmcovid");
                    if (mainArray != null && mainArray.length() > 0) {

                        JSONObject obj = mainArray.optJSONObject(0);

                        JSONArray array = new JSONArray();
                        JSONObject obj1 = new JSONObject();
                        obj1.put("title", "Recovery Rate");
                        // Each gauge is split into the rate and its remainder to 100; for example,
                        // a recoveryRate of 92.5 gives slices of 92.5 and 7.5. A missing rate
                        // gives NaN, which JSONObject.put rejects with a JSONException, ending the
                        // parse.
                        obj1.put("value", obj.optDouble("recoveryRate"));
                        array.put(obj1);

                        JSONObject obj2 = new JSONObject();
                        obj2.put("title", "Recovery Rate");
                        obj2.put("value", 100 - obj.optDouble("recoveryRate"));
                        array.put(obj2);

                        JSONArray array2 = new JSONArray();
                        JSONObject obj3 = new JSONObject();
                        obj3.put("title", "Mortality Rate");
                        // fatalRate is stored here as a string and as a double in the remainder
                        // slice, and both pass through Float.parseFloat. A fatalRate of 1.5 gives
                        // slices of 1.5 and 98.5.
                        obj3.put("value", obj.optString("fatalRate"));
                        array2.put(obj3);

                        JSONObject obj4 = new JSONObject();
                        obj4.put("title", "Mortality Rate");
                        obj4.put("value", 100 - obj.optDouble("fatalRate"));
                        array2.put(obj4);

                        list.add(new HalfPieChartItem(generateDataHalfPie(array), generateDataHalfPieMortality(array2), getApplicationContext(), obj));
                    }


                    mainArray = getJSONArray(mainObj, "datewisecovid");
                    if (mainArray != null && mainArray.length() > 0) {
                        // Both generators reassign xEntrysDate from the same Date fields. After
                        // generateDataLine runs, the array holds the same labels the bar formatter
                        // expects.
                        BarData data = generateDataBarDateWise(mainArray);
                        LineData data2 = generateDataLine(mainArray);
                        // The line item is added before the bar item, so the cumulative chart
                        // appears above the date-wise bars.
                        list.add(new LineChartItem(data2, getApplicationContext(), getString(R.string.cumulative_wise), xEntrysDate, mainArray));
                        list.add(new BarChartItem(data, getApplicationContext(), getString(R.string.date_wise), xEntrysDate, mainArray));
                    }

                    // The adapter is created once per parse, after every section has been tried,
                    // so the ListView sees the final list.
                    if(list.isEmpty()){
                        tvNoData.setVisibility(View.VISIBLE);
                    }else{
                        tvNoData.setVisibility(View.GONE);
                        ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
                        lv.setAdapter(cda);
                    }


                } catch (Exception e) {
                    // The exception is logged instead of rethrown because nothing above this
                    // runnable on the handler's thread would catch it.
                    Logger.logException(e);
                    if (list.isEmpty()) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        lv.setAdapter(new ChartDataAdapter(getApplicationContext(), list));
                    }
                }
            }
        });
    }


    /**
     * Builds one slice per element of array, with the label taken from title. The two colors
     * alternate over the slices, and 2f leaves a gap between neighbouring slices.
     */
    private PieData generateDataPie(JSONArray array) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            // Every slice value goes through Float.parseFloat. A missing or non-numeric "value"
            // throws NumberFormatException, which ends the whole parse in the catch below. Items
            // added before that point are still shown by that catch.
            entries.add(new PieEntry(Float.parseFloat(array.optJSONObject(i).optString("value")), array.optJSONObject(i).optString("title")));
        }

        PieDataSet ds2 = new PieDataSet(entries, "");
        ds2.setSliceSpace(2f);
        ds2.setColors(
                getResources().getColor(R.color.bg_screen_navey),
                getResources().getColor(R.color.bg_screen_black));
        return new PieData(ds2);
    }

    private LineData generateDataLine(JSONArray array) {

        ArrayList<Entry> deathvalues = new ArrayList<Entry>();
        ArrayList<Entry> dischargedValues = new ArrayList<Entry>();
        ArrayList<Entry> activeValues = new ArrayList<Entry>();
        ArrayList<Entry> reportedValues = new ArrayList<Entry>();
        // Sized to the row count, so index i matches the x value i of every entry.
        xEntrysDate = new String[array.length()];

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Each row gives one point on all four series at x = i; for example, the third row
            // gives x = 2 on each line. A missing field becomes NaN through optDouble.
            deathvalues.add(new Entry(i, (float) obj.optDouble("deathcum")));
            dischargedValues.add(new Entry(i, (float) obj.optDouble("dischargedcum")));
            activeValues.add(new Entry(i, (float) obj.optDouble("activecum")));
            reportedValues.add(new Entry(i, (float) obj.optDouble("reportedcum")));
            xEntrysDate[i] = obj.optString("Date");
        }

        LineDataSet d1 = new LineDataSet(deathvalues, getString(R.string.deaths));
        d1.setLineWidth(2.5f);
        d1.setCircleRadius(4.5f);
        d1.setColor(getResources().getColor(R.color.bg_screen_red_dark));
        d1.setCircleColor(getResources().getColor(R.color.bg_screen_red_dark));
        // Only the deaths series is drawn as a smoothed curve. The other three keep the data set's
        // default mode.
        d1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        d1.setDrawValues(false);
        d1.setCircleHoleColor(getResources().getColor(R.color.bg_screen_red_dark));
        d1.setFillColor(getResources().getColor(R.color.bg_screen_red_dark));

        LineDataSet d2 = new LineDataSet(dischargedValues, getString(R.string.recovered));
        d2.setLineWidth(2.5f);
        d2.setCircleRadius(4.5f);
        d2.setColor(getResources().getColor(R.color.bg_screen_light_green));
        d2.setCircleColor(getResources().getColor(R.color.bg_screen_light_green));
        d2.setDrawValues(false);
        d2.setCircleHoleColor(getResources().getColor(R.color.bg_screen_light_green));
        d2.setFillColor(getResources().getColor(R.color.bg_screen_light_green));

        LineDataSet d3 = new LineDataSet(activeValues, getString(R.string.active));
        d3.setLineWidth(2.5f);
        d3.setCircleRadius(4.5f);
        d3.setColor(getResources().getColor(R.color.bg_screen_light_yello));
        d3.setCircleColor(getResources().getColor(R.color.bg_screen_light_yello));
        d3.setDrawValues(false);
        d3.setCircleHoleColor(getResources().getColor(R.color.bg_screen_light_yello));
        d3.setFillColor(getResources().getColor(R.color.bg_screen_light_yello));

        LineDataSet d4 = new LineDataSet(reportedValues, getString(R.string.reported));
        d4.setLineWidth(2.5f);
        d4.setCircleRadius(4.5f);
        d4.setColor(getResources().getColor(R.color.bg_screen_blue));
        d4.setCircleColor(getResources().getColor(R.color.bg_screen_blue));
        d4.setDrawValues(false);
        d4.setCircleHoleColor(getResources().getColor(R.color.bg_screen_blue));
        d4.setFillColor(getResources().getColor(R.color.bg_screen_blue));

        // Data sets are drawn in list order, so deaths, added last, is drawn over the other lines.
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(d4);
        sets.add(d3);
        sets.add(d2);
        sets.add(d1);
        LineData data = new LineData(sets);
        return data;
    }

    /**
     * Same slice building as generateDataPie, for the recovery gauge, colored with two greens so
     * the rate and its remainder look different.
     */
    private PieData generateDataHalfPie(JSONArray array) {
        //half pie
        ArrayList<PieEntry> yValueSp = new ArrayList<PieEntry>();
        for (int i = 0; i < array.length(); i++) {
            yValueSp.add(new PieEntry(Float.parseFloat(array.optJSONObject(i).optString("value")), array.optJSONObject(i).optString("title")));
        }
        PieDataSet yDataSetPlainnPie = new PieDataSet(yValueSp, "");
        yDataSetPlainnPie.setSliceSpace(2f);
        yDataSetPlainnPie.setColors(getResources().getColor(R.color.bg_screen_green3), getResources().getColor(R.color.bg_screen_green4));
        PieData ret = new PieData(yDataSetPlainnPie);
        return ret;
    }

    /**
     * Mortality counterpart of generateDataHalfPie, colored with two reds.
     */
    private PieData generateDataHalfPieMortality(JSONArray array) {
        //half pie mortality
        ArrayList<PieEntry> yValuemp = new ArrayList<PieEntry>();
        for (int i = 0; i < array.length(); i++) {
            yValuemp.add(new PieEntry(Float.parseFloat(array.optJSONObject(i).optString("value")), array.optJSONObject(i).optString("title")));
        }
        PieDataSet yDataSetPlainMPie = new PieDataSet(yValuemp, "");
        yDataSetPlainMPie.setSliceSpace(2f);
        yDataSetPlainMPie.setColors(getResources().getColor(R.color.bg_screen_red_dark), getResources().getColor(R.color.bg_screen_red4));
        PieData ret = new PieData(yDataSetPlainMPie);
        return ret;
    }


    /**
     * Builds one stacked bar per age row at x = i, with segments in the fixed order deaths,
     * recovered, active. The colors and stack labels are listed in that same order, so the legend
     * matches each segment.
     */
    private BarData generateDataBar(JSONArray array) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        xEntrysAge = new String[array.length()];

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            float deathVal = (float) obj.optDouble("TotalDeath");
            float recvdVal = (float) obj.optDouble("Recovered");
            float activeVal = (float) obj.optDouble("Active");
            xEntrysAge[i] = obj.optString("agegroup");
            // The drawable is attached to every entry, but setDrawIcons(false) below keeps it from
            // being drawn.
            BarEntry entry = new BarEntry(i, new float[]{deathVal, recvdVal, activeVal}, getResources().getDrawable(R.drawable.dot_pond_bad));
            entries.add(entry);
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawIcons(false);
        set.setColors(getResources().getColor(R.color.bg_screen_red), getResources().getColor(R.color.bg_screen_green),getResources().getColor(R.color.bg_screen_yellow));
        set.setStackLabels(new String[]{getString(R.string.deaths),getString(R.string.recovered),getString(R.string.active)});
        set.setHighLightAlpha(50);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);

        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps a value to the label at its truncated index; for example, both 1.0 and 1.9
                // give xEntrysAge[1]. The field is read when formatting runs, not when the
                // formatter is created.
                return xEntrysAge[(int) value];
            }
        });
        data.setValueTextColor(Color.WHITE);
        // With bars one unit apart, a width of 0.9 leaves a gap of 0.1 between neighbours.
        data.setBarWidth(0.9f);
        return data;
    }


    /**
     * Same stacking as generateDataBar, but per date row, using the Death, Discharged and Active
     * fields.
     */
    private BarData generateDataBarDateWise(JSONArray array) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        xEntrysDate = new String[array.length()];

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            float deathVal = (float) obj.optDouble("Death");
            float recvdVal = (float) obj.optDouble("Discharged");
            float activeVal = (float) obj.optDouble("Active");
            xEntrysDate[i] = obj.optString("Date");
            BarEntry entry = new BarEntry(i, new float[]{deathVal, recvdVal, activeVal}, getResources().getDrawable(R.drawable.dot_pond_bad));
            entries.add(entry);
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawIcons(false);
        set.setColors(getResources().getColor(R.color.bg_screen_red), getResources().getColor(R.color.bg_screen_green),getResources().getColor(R.color.bg_screen_yellow));
        set.setStackLabels(new String[]{getString(R.string.deaths),getString(R.string.recovered),getString(R.string.active)});
        set.setHighLightAlpha(50);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);

        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Reads xEntrysDate at format time. By then the field holds the array written by
                // generateDataLine for the same rows.
                return xEntrysDate[(int) value];
            }
        });
        data.setValueTextColor(Color.WHITE);
        data.setBarWidth(0.9f);
        return data;
    }

    /**
     * Gender bars use the same three-segment stack, with a lighter green for recovered and a
     * different entry drawable.
     */
    private BarData generateDataBarGender(JSONArray mainArray) {
        ArrayList<BarEntry> values = new ArrayList<>();
        xEntrysGender = new String[mainArray.length()];
        for (int i = 0; i < mainArray.length(); i++) {
            JSONObject obj = mainArray.optJSONObject(i);
            float deathCases = (float) obj.optDouble("Death_cnt");
            float dischargedCases = (float) obj.optDouble("Recovered_cnt");
            float activeCases = (float) obj.optDouble("Active_cnt");
            xEntrysGender[i] = obj.optString("Gender");
            BarEntry entry = new BarEntry(i, new float[]{deathCases, dischargedCases, activeCases}, getResources().getDrawable(R.drawable.dot_corona_gender_bad));
            values.add(entry);
        }
        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(getResources().getColor(R.color.bg_screen_red)
                , getResources().getColor(R.color.bg_screen_light_green)
                , getResources().getColor(R.color.bg_screen_yellow));
        set1.setStackLabels(new String[]{getString(R.string.deaths),getString(R.string.recovered),getString(R.string.active)});
        set1.setHighLightAlpha(50);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);


        BarData data = new BarData(dataSets);
        // Instead of index labels, this formatter draws one value per bar. With false it shows
        // only the stack total at the top, with one decimal and no suffix, so segments of 3, 10
        // and 5 show 18.0.
        data.setValueFormatter(new StackedValueFormatter(false, "", 1));
        data.setValueTextColor(Color.WHITE);

        data.setBarWidth(0.9f);
        return data;
    }
}
