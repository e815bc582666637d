/*
 * Shows bar charts for up to three application status reports ("bp", "clu", "oc") taken from one
 * JSON response. getChartData picks the source of the response. Offline, or while the cache has
 * not expired, it reuses the cached string. Otherwise it sends a signed request, checks the
 * response signature, stores the body with a timestamp and parses it. Failed or unsuccessful
 * requests fall back to the cache. parseAPIResponse runs on the handler's thread: it builds one
 * BarChartItem per report present, appends it to the shared list, and then either sets a new
 * adapter or shows the no-data text.
 */
package com.peltalia.mycity.view.ui;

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

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.gurugramsmartsolutions.FeatureFlags;
import com.peltalia.gurugramsmartsolutions.network.ApiClient;
import com.peltalia.gurugramsmartsolutions.utils.CacheManager;
import com.peltalia.gurugramsmartsolutions.utils.RequestSigner;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.graphsreport.BarChartItem;
import com.peltalia.mycity.graphsreport.ChartItem;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrbanPlanningGraphActivity extends BaseAppActivity {
    /**
     * Chart items appended by parseAPIResponse. The same list instance backs every
     * ChartDataAdapter created there.
     */
    ArrayList<ChartItem> list = new ArrayList<>();
    /**
     * generateDataBar assigns a fresh five-element array to xEntrysAge on each call, so the array
     * passed to BarChartItem right after that call holds the labels for that report.
     */
    private String[] xEntrysAge, xEntrysGender, xEntrysDate;
    private ListView lv;
    private ScrollView svParent;
    /**
     * Assigned in onCreate before getChartData, and used as the Context in network, cache and
     * preference calls, including from callbacks.
     */
    private UrbanPlanningGraphActivity mActivity;
    private TextView tvNoData;

    /**
     * Reads five counts with optDouble, which yields NaN for a missing or non-numeric key. Each
     * count becomes a single-value bar at x positions 0 to 4, in the order GRANTED, RETURNED,
     * REJECTED, PENDING, TOTAL. The label array is filled in that same order, so x index 2 matches
     * "REJECTED".
     */
    private BarData generateDataBar(JSONObject obj, String title) {

        float granted;
        float returned;
        float rejected;
        float pending;
        float total;
        // cnt walks the label indexes 0 to 4. It is not incremented after TOTAL, because 4 is the
        // last slot of the five-element array.
        int cnt = 0;
        ArrayList<BarEntry> entries = new ArrayList<>();
        xEntrysAge = new String[5];

        granted = (float) obj.optDouble("GRANTED");
        xEntrysAge[cnt] = "GRANTED";
        cnt++;
        returned = (float) obj.optDouble("RETURNED");
        xEntrysAge[cnt] = "RETURNED";
        cnt++;
        rejected = (float) obj.optDouble("REJECTED");
        xEntrysAge[cnt] = "REJECTED";
        cnt++;
        pending = (float) obj.optDouble("PENDING");
        xEntrysAge[cnt] = "PENDING";
        cnt++;
        total = (float) obj.optDouble("TOTAL");
        xEntrysAge[cnt] = "TOTAL";
        // Each entry holds a one-element float array, so every bar is a stack with a single value.
        // The drawable is attached but not drawn, because setDrawIcons(false) is set below.
        entries.add(new BarEntry(0, new float[]{granted}, getResources().getDrawable(R.drawable.dot_pond_bad)));
        entries.add(new BarEntry(1, new float[]{returned}, getResources().getDrawable(R.drawable.dot_pond_bad)));
        entries.add(new BarEntry(2, new float[]{rejected}, getResources().getDrawable(R.drawable.dot_pond_bad)));
        entries.add(new BarEntry(3, new float[]{pending}, getResources().getDrawable(R.drawable.dot_pond_bad)));
        entries.add(new BarEntry(4, new float[]{total}, getResources().getDrawable(R.drawable.dot_pond_bad)));

        BarDataSet d = new BarDataSet(entries, "");
        d.setDrawIcons(false);
        // The five colours are listed in the same order as the stack labels that follow.
        d.setColors(getResources().getColor(R.color.graph_granted), getResources().getColor(R.color.graph_returned), getResources().getColor(R.color.graph_rejected), getResources().getColor(R.color.graph_pending), getResources().getColor(R.color.graph_total));
        d.setStackLabels(new String[]{"GRANTED", "RETURNED", "REJECTED","PENDING","TOTAL"});
        d.setHighLightAlpha(50);

        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(d);

        BarData cd1 = new BarData(sets);
        // The formatter truncates the float it receives to an int index into xEntrysAge; for
        // example, 3.0 gives "PENDING".
        cd1.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return xEntrysAge[(int) value];
            }
        });

        cd1.setValueTextColor(Color.BLACK);
        // With bars one x unit apart, a width of 0.9 leaves a gap of 0.1 between neighbouring
        // bars.
        cd1.setBarWidth(0.9f);

        return cd1;
    }

    private void getChartData() {
        // Online status decides whether the network is tried at all. When offline, the user gets a
        // toast, and the cached report is shown only if one was saved earlier.
        boolean isOnline = Utilities.isOnline(mActivity);

        if (!isOnline) {

            Utilities.showToast(mActivity, getString(R.string.please_check_internet_connection));
            Object ob = null;
            // The cache is read only on KitKat or later. On older versions ob stays null and
            // nothing is parsed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                ob = CacheManager.getInstance().load("UrbanPlanningGraphReport_Cache", mActivity);
            if (ob != null) {
                Logger.error("Res Cache D", "UrbanPlanningGraphReport=======" + ob);
                parseAPIResponse(ob.toString());
            }
        } else {
            try {
                // Reuse the cached report while it has not expired
                if (!CacheManager.getInstance().isExpired(mActivity, "UrbanPlanningGraphReport_Cache_Time")) {


                    // The return after parsing skips the network request entirely while the cache
                    // is fresh.
                    Object ob = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        ob = CacheManager.getInstance().load("UrbanPlanningGraphReport_Cache", mActivity);
                    if (ob != null) {
                        Logger.error("Res Cache D", "GraphReport=======" + ob);
                        parseAPIResponse(ob.toString());
                        return;

                    }
                }
                // The progress dialog appears only on the network path. It is dismissed in
                // onFailure, at the top of onResponse, or in the outer catch.
                ProgressDialogUtils.showDialog(mActivity, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));


                // Request body: a discovery type, the feature flag value and an empty data object.
                // The signing headers below are computed from this same object.
                JSONObject actual = new JSONObject();
                actual.put("discoveryType", "BP-OC-CLU-MobileApp");
                actual.put("flag", FeatureFlags.defaultEnabled);
                actual.put("data", new JSONObject());

                // The same RequestSigner instance is captured by the callback to verify the
                // response signature.
                RequestSigner util = new RequestSigner();
                HashMap<String, String> headers = util.buildHeaders(actual);

                // The JSON string is turned into a Gson JsonElement so Retrofit can send it as the
                // request body. Two of the signer's headers are passed as separate arguments.
                JsonElement body = new Gson().fromJson(actual.toString(), JsonElement.class);

                // The request runs asynchronously. One of the two callbacks handles the result,
                // and both fall back to the cache when no verified body arrives.
                ApiClient.getInstance().createService(mActivity).
                        smartCKC2APIs("city.example", body, headers.get("X-QNT-REQINIT"), headers.get("X-QNT-SIGNATURE")).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.error("BaseActivity", t.getMessage());
                        ProgressDialogUtils.dismissDialog();
                        // On a transport failure the last saved report is shown, if any.
                        Object ob = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            ob = CacheManager.getInstance().load("UrbanPlanningGraphReport_Cache", mActivity);
                        if (ob != null) {
                            Logger.error("Res Cache", "UrbanPlanningGraphReport=======" + ob);
                            parseAPIResponse(ob.toString());
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ProgressDialogUtils.dismissDialog();
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // string() consumes the response body, so the text is kept in
                                    // body and reused for logging, verification, caching and
                                    // parsing.
                                    String body = response.body().string();
                                    Logger.error("Res", "=======" + body);
                                    Headers responseHeaders = response.headers();
                                    // Discard responses whose signature does not match the body
                                    if (!util.verifySignature(responseHeaders, body)) {
                                        Logger.error("Res", "======= Hash Not Matched");

                                        ProgressDialogUtils.dismissDialog();
                                        return;
                                    }


                                    // Only verified bodies are cached. The timestamp key written
                                    // here is the one isExpired reads on the next call.
                                    getAppPreferences().setLongValue(mActivity, "UrbanPlanningGraphReport_Cache_Time", System.currentTimeMillis());
                                    CacheManager.getInstance().save(mActivity, "UrbanPlanningGraphReport_Cache", body);

                                    parseAPIResponse(body);
                                }
                            } else {
                                // For an unsuccessful HTTP status the cached report is used
                                // instead. A successful response with a null body shows nothing.
                                Object ob = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                    ob = CacheManager.getInstance().load("UrbanPlanningGraphReport_Cache", mActivity);
                                if (ob != null) {
                                    Logger.error("Res Cache", "UrbanPlanningGraphReport=======" + ob);
                                    parseAPIResponse(ob.toString());
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions here, such as an IOException from reading the body, are
                            // only logged. The dialog was already dismissed at the top of
                            // onResponse.
                            Logger.logException(e);
                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building or signing the request, such as a
                // JSONException from put, and closes the dialog that may already be showing.
                Logger.error("BaseActivity", e.getMessage());
                ProgressDialogUtils.dismissDialog();
            }
        }
    }

    /**
     * When the intent carries a "title" extra, it becomes both the layout title and the activity
     * title, and it is saved under the "titleGraph" preference.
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
     * Created during construction on the main thread, so posted runnables run on the main looper,
     * where the views can be updated.
     */
    Handler handler = new Handler();

    /**
     * Parsing is posted rather than run inline, so callers on any path can hand over a response
     * string. The view updates then happen on the handler's thread.
     */
    private void parseAPIResponse(String resp) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject mainObj = new JSONObject(resp);
                    // optJSONObject returns null when a key is absent, and that report is skipped.
                    JSONObject bpObj = mainObj.optJSONObject("bp");
                    if (bpObj != null) {
                        BarData gd = generateDataBar(bpObj, "BP Status Report");
                        list.add(new BarChartItem(gd, getApplicationContext(), "BP Status Report", xEntrysAge, bpObj));
                    }

                    JSONObject cluObj = mainObj.optJSONObject("clu");
                    if (cluObj != null) {
                        BarData gd = generateDataBar(cluObj, "CLU Status Report");
                        list.add(new BarChartItem(gd, getApplicationContext(), "CLU Status Report", xEntrysAge, cluObj));
                    }

                    JSONObject ocObj = mainObj.optJSONObject("oc");
                    if (ocObj != null) {
                        BarData gd = generateDataBar(ocObj, "OC Status Report");
                        list.add(new BarChartItem(gd, getApplicationContext(), "OC Status Report", xEntrysAge, ocObj));
                    }

                    // The list is empty only when none of the three report keys held an object. In
                    // that case the no-data text is shown instead of the list.
                    if (list.isEmpty()) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
                        lv.setAdapter(cda);
                    }


                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list view and the no-data text are looked up before getChartData. The posted parse
        // step reads lv and tvNoData, so they must already be assigned by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_chart);

        // Initialises the chart library's utilities with this context before any chart data is
        // built.
        Utils.init(this);
        mActivity = this;
        initViews();
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        lv = findViewById(R.id.listView1);
        tvNoData = findViewById(R.id.tvNoData);
        svParent = findViewById(R.id.svParent);
        getChartData();
    }

    /**
     * Delegates each row to its ChartItem, which builds its own view and reports its own view
     * type.
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {
        ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public int getItemViewType(int position) {

            ChartItem item = getItem(position);
            // A null item is reported as type 0.
            return item != null ? item.getItemType() : 0;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            return getItem(position).getView(position, convertView, getContext());
        }

        @Override
        public int getViewTypeCount() {
            // ListView expects every value returned by getItemViewType to be below this count, so
            // item types must stay between 0 and 4.
            return 5;
        }
    }


}
