package com.peltalia.mycity.graphsreport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.c.a.a.c.a;
import c.c.a.a.c.i;
import c.c.a.a.c.j;
import c.c.a.a.d.e_2;
import c.c.a.a.d.f_2;
import c.c.a.a.d.g_2;
import c.c.a.a.d.h_2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.b;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.data.p;
import com.github.mikephil.charting.data.q;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one chart filling the screen, picked by the TYPE_OF_CHART extra. The expand icon on every
 * chart closes the activity.
 */
public class GraphExpandActivity extends BaseActivity {
    private GraphExpandActivity mActivity;


    /**
     * Callers must put extras under these constants, not retyped strings. Each value is the exact
     * key read back by getIntentData.
     */
    public static final String TYPE_OF_CHART = "typeOfChart";
    public static final String TYPE_OF_DATASET = "typeOfDataSet";
    public static final String TYPE_OF_TITLE = "typeOfTitle";
    public static final String TYPE_OF_LABELS = "typeOfLables";
    /**
     * Chart type codes are matched by value in the switch. CUMULATIVE (104) draws the line chart,
     * and DATE_WISE (105) draws the date bar chart.
     */
    public static final int SYMPTOMS = 101;
    public static final int GENDER_WISE = 102;
    public static final int AGE_WISE = 103;
    public static final int DATE_WISE = 105;
    public static final int CUMULATIVE = 104;
    public static final String TYPE_OF_OBJ = "typeOfObj";
    private LinearLayout llContainer;
    private TextView title;
    private String[] xEntrysAge;
    private String[] xEntrysGender;
    private String[] xEntrysDate;


    private void initViews() {
        setToolBar(true, BuildConfig.SHOW_GROUP, false, BuildConfig.SHOW_CALL_EMERGENCY, true, null);
        getIntentData();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The stored value "none", in any case, keeps the toolbar title and the title view
                // as they are.
                if(!getAppPreferences().getString(mActivity, "titleGraph").equalsIgnoreCase("none")){
                    setTitle(getAppPreferences().getString(mActivity, "titleGraph"));
                    title.setText(getAppPreferences().getString(mActivity, "titleGraph"));
                }
                int typeOfChart = intent.getIntExtra(TYPE_OF_CHART, 0);
                String typeOfDataSetStr = intent.getStringExtra(TYPE_OF_DATASET);
                // A missing or malformed TYPE_OF_DATASET throws here. The catch at the end logs
                // it, and no chart is added.
                JSONArray typeOfDataSet = new JSONArray(typeOfDataSetStr);
                String typeOftitle = intent.getStringExtra(TYPE_OF_TITLE);

                // A missing TYPE_OF_CHART reads as 0, and an unknown code matches no case, so the
                // container is left empty without any error.
                switch (typeOfChart) {
                    case SYMPTOMS:
                        // Only SYMPTOMS reads TYPE_OF_OBJ. It must be a JSON object text with
                        // "Sper" and "Aper"; the other cases read TYPE_OF_LABELS instead.
                        String typeOfObj = intent.getStringExtra(TYPE_OF_OBJ);
                        addChartViewSymptoms(typeOftitle, typeOfDataSet, new JSONObject(typeOfObj));
                        break;
                    case GENDER_WISE:
                        String[] typeofLables = intent.getStringArrayExtra(TYPE_OF_LABELS);
                        addChartViewGender(typeOftitle, typeOfDataSet, typeofLables);
                        break;
                    case AGE_WISE:
                        String[] typeofLable = intent.getStringArrayExtra(TYPE_OF_LABELS);
                        addChartViewAge(typeOftitle, typeOfDataSet, typeofLable);
                        break;
                    case CUMULATIVE:
                        String[] typeofLablelinechart = intent.getStringArrayExtra(TYPE_OF_LABELS);
                        addChartViewDateLine(typeOftitle, typeOfDataSet, typeofLablelinechart);
                        break;
                    case DATE_WISE:
                        String[] typeofLable1 = intent.getStringArrayExtra(TYPE_OF_LABELS);
                        addChartViewDate(typeOftitle, typeOfDataSet, typeofLable1);
                        break;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is kept as the Context for preferences, inflation and markers in the chart methods.
        mActivity = this;
        setContentView(R.layout.activity_expand_chart);
        title = findViewById(R.id.title);
        llContainer = findViewById(R.id.llContainer);
        // This must run after mActivity, title and llContainer are set. getIntentData uses all
        // three.
        initViews();
    }

    /**
     * The first parameter receives the title extra. It is shown in tvTitle.
     */
    private void addChartViewSymptoms(String typeOfDataSet, JSONArray symptomArray, JSONObject typeOfObj) {
        // The view is inflated with no parent, so the root layout params from XML are not kept.
        // The MATCH_PARENT params set before addView replace them.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_piechart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        PieChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvKey1 = view.findViewById(R.id.tvKey1);
        TextView tvKey2 = view.findViewById(R.id.tvKey2);
        TextView tvValue1 = view.findViewById(R.id.tvValue1);
        TextView tvValue2 = view.findViewById(R.id.tvValue2);

        tvTitle.setText(typeOfDataSet);
        // Tapping the expand icon in this full-screen view closes it and returns to the caller.
        ivExpand.setOnClickListener(v -> finish());

        chart.getDescription().g(false);
        chart.setHoleRadius(60f);
        chart.setTransparentCircleRadius(50f);
        chart.setCenterTextSize(9);
        chart.setUsePercentValues(true);

        p data = generateDataPie(symptomArray);
        data.v(new g_2());

        chart.setMinimumWidth(70);
        data.x(11f);
        data.w(0);
        data.t(false);
        chart.setDrawEntryLabels(false);

        chart.setData(data);

        tvKey1.setText("Symptomatic");
        tvKey2.setText("Asymptomatic");
        // optDouble gives NaN when the key is missing or not numeric, and "%.0f" then prints
        // "NaN", so the label reads "NaN%". A value of 62.4 shows as "62%".
        double sPer = typeOfObj.optDouble("Sper");
        double aPer = typeOfObj.optDouble("Aper");
        tvValue1.setText(String.format("%s%%", String.format(Locale.getDefault(), "%.0f", sPer)));
        tvValue2.setText(String.format("%s%%", String.format(Locale.getDefault(), "%.0f", aPer)));

        c.c.a.a.c.e_2 l = chart.getLegend();
        l.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        l.K(c.c.a.a.c.e_2.d_2.CENTER);
        l.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        l.I(false);
        l.M(20f);
        l.O(20f);
        l.k(10f);
        chart.g(900);
        // Without a parent at inflation, these params make the chart fill llContainer.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The container is cleared first so it holds exactly one chart, even if a chart method
        // runs again.
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    private void addChartViewAge(String typeOfDataSet, JSONArray ageWiseData, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_barchart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        BarChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);

        chart.getDescription().g(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        i xAxis = chart.getXAxis();
        xAxis.U(i.a.BOTTOM);
        xAxis.K(false);
        xAxis.J(true);

        j leftAxis = chart.getAxisLeft();
        leftAxis.N(5, false);
        leftAxis.g0(20f);
        leftAxis.H(0f);

        j rightAxis = chart.getAxisRight();
        rightAxis.N(5, false);
        rightAxis.g0(20f);
        rightAxis.H(0f);

        leftAxis.Q(new f_2());

        com.github.mikephil.charting.data.i data = generateDataBar(ageWiseData);
        chart.setTouchEnabled(true);

        // The marker gets the raw JSON array and the title, not the built chart entries.
        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, ageWiseData, typeOfDataSet);
        chart.setMarkerView(marker);

        data.t(false);

        chart.setDrawGridBackground(false);
        chart.getAxisRight().g(false);
        // The formatter is installed only when labels were passed. Its override returns the x
        // position as text, so x = 2f shows as "2.0".
        if (xvalues != null && xvalues.length > 0) {
            xAxis.Q(new e_2(xvalues) {
                @Override
                public String getFormattedValue(float value, a axis) {
                    return String.valueOf(value);
                }
            });
        }
        ivExpand.setOnClickListener(view1 -> finish());
        chart.setData(data);
        chart.setFitBars(true);
        c.c.a.a.c.e_2 l = chart.getLegend();
        l.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        l.K(c.c.a.a.c.e_2.d_2.CENTER);
        l.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        l.I(false);
        l.M(20f);
        l.O(20f);
        chart.w(10f, 10f, 10f, 10f);
        l.k(10f);
        chart.g(700);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    private void addChartViewGender(String typeOfDataSet, JSONArray genderWiseData, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_barchart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        BarChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);

        chart.getDescription().g(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        i xAxis = chart.getXAxis();
        xAxis.U(i.a.BOTTOM);
        xAxis.K(false);
        xAxis.J(true);

        j leftAxis = chart.getAxisLeft();
        leftAxis.N(5, false);
        leftAxis.g0(20f);
        leftAxis.H(0f);

        j rightAxis = chart.getAxisRight();
        rightAxis.N(5, false);
        rightAxis.g0(20f);
        rightAxis.H(0f);

        leftAxis.Q(new f_2());

        com.github.mikephil.charting.data.i data = generateDataBarGender(genderWiseData);
        chart.setTouchEnabled(true);

        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, genderWiseData, typeOfDataSet);
        chart.setMarkerView(marker);

        data.t(false);

        chart.setDrawGridBackground(false);
        chart.getAxisRight().g(false);
        if (xvalues != null && xvalues.length > 0) {
            xAxis.Q(new e_2(xvalues) {
                @Override

                public String getFormattedValue(float value, a axis) {

                    return String.valueOf(value);

                }

            });
        }
        // This runs after the shared axis setup, so these two calls set the final state of the
        // left and X axes for the gender chart.
        chart.getAxisLeft().K(true);
        chart.getXAxis().K(false);
        ivExpand.setOnClickListener(view1 -> finish());
        chart.setData(data);
        chart.setFitBars(true);
        c.c.a.a.c.e_2 l = chart.getLegend();
        l.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        l.K(c.c.a.a.c.e_2.d_2.CENTER);
        l.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        l.I(false);
        l.M(20f);
        l.O(20f);
        chart.w(10f, 10f, 10f, 10f);
        l.k(10f);
        chart.g(700);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    private void addChartViewDate(String typeOfDataSet, JSONArray dateWiseData, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_barchart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        BarChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);

        chart.getDescription().g(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        i xAxis = chart.getXAxis();
        xAxis.U(i.a.BOTTOM);
        xAxis.K(false);
        xAxis.J(true);

        j leftAxis = chart.getAxisLeft();
        leftAxis.N(5, false);
        leftAxis.g0(20f);
        leftAxis.H(0f);
        // These override the settings made above for the left and X axes of the date chart.
        chart.getAxisLeft().K(true);
        chart.getXAxis().K(true);

        j rightAxis = chart.getAxisRight();
        rightAxis.N(5, false);
        rightAxis.g0(20f);
        rightAxis.H(0f);

        leftAxis.Q(new f_2());

        com.github.mikephil.charting.data.i data = generateDataBarDateWise(dateWiseData);
        chart.setTouchEnabled(true);

        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, dateWiseData, typeOfDataSet);
        chart.setMarkerView(marker);

        data.t(false);

        chart.setDrawGridBackground(false);
        chart.getAxisRight().g(false);
        if (xvalues != null && xvalues.length > 0) {
            xAxis.Q(new e_2(xvalues) {
                @Override
                public String getFormattedValue(float value, a axis) {
                    return String.valueOf(value);
                }
            });
        }
        ivExpand.setOnClickListener(view1 -> finish());
        chart.setData(data);
        chart.setFitBars(true);
        c.c.a.a.c.e_2 l = chart.getLegend();
        l.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        l.K(c.c.a.a.c.e_2.d_2.CENTER);
        l.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        l.I(false);
        l.M(20f);
        l.O(20f);
        chart.w(10f, 10f, 10f, 10f);
        l.k(10f);
        chart.g(700);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    private void addChartViewDateLine(String typeOfDataSet, JSONArray cumulativeByDate, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_linechart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        LineChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);
        ivExpand.setOnClickListener(view1 -> finish());

        chart.getDescription().g(false);
        chart.setDrawGridBackground(false);
        i xAxis = chart.getXAxis();
        xAxis.U(i.a.BOTTOM);
        xAxis.K(false);
        xAxis.J(true);
        a leftAxis = chart.getAxisLeft();
        leftAxis.N(5, false);
        leftAxis.H(0f);
        leftAxis.Q(new f_2());
        a rightAxis = chart.getAxisRight();
        rightAxis.N(5, false);
        rightAxis.K(false);
        rightAxis.H(0f);
        chart.getAxisLeft().K(true);
        // These override the earlier xAxis.K(false) for the line chart, since they run after it.
        chart.getXAxis().K(true);
        chart.setTouchEnabled(true);
        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, cumulativeByDate, typeOfDataSet);
        chart.setMarkerView(marker);
        chart.getAxisRight().g(false);
        chart.setDrawGridBackground(false);
        if (xvalues != null && xvalues.length > 0) {
            xAxis.Q(new e_2(xvalues) {
                @Override
                public String getFormattedValue(float value, a axis) {
                    return String.valueOf(value);
                }
            });
        }

        // This also refills xEntrysDate, indexed by point position.
        l data = generateDataLine(cumulativeByDate);

        chart.setData(data);

        c.c.a.a.c.e_2 l = chart.getLegend();
        l.N(c.c.a.a.c.e_2.f_2.BOTTOM);
        l.K(c.c.a.a.c.e_2.d_2.CENTER);
        l.L(c.c.a.a.c.e_2.e_3.HORIZONTAL);
        l.I(false);
        l.M(20f);
        l.O(20f);
        chart.w(10f, 10f, 10f, 10f);
        l.k(10f);

        chart.f(750);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);

    }

    private l generateDataLine(JSONArray cumulativeByDate) {
        ArrayList<Entry> deathVal = new ArrayList<>();
        ArrayList<Entry> recoveredVal = new ArrayList<>();
        ArrayList<Entry> activeVal = new ArrayList<>();
        ArrayList<Entry> reportedVal = new ArrayList<>();
        // The array is sized to the input so that the label for point i sits at index i. The
        // formatter reads it by that index.
        xEntrysDate = new String[cumulativeByDate.length()];
        for (int i = 0; i < cumulativeByDate.length(); i++) {
            JSONObject item = cumulativeByDate.optJSONObject(i);
            // x is the row index, not a parsed date. Points are evenly spaced in array order
            // whatever their "Date" values are.
            float f1 = (float) i;
            // A missing cumulative key gives NaN for that point.
            float f2 = (float) item.optDouble("deathcum");
            deathVal.add(new Entry(f1, f2));

            float f3 = (float) item.optDouble("dischargedcum");
            recoveredVal.add(new Entry(f1, f3));
            float f4 = (float) item.optDouble("activecum");
            activeVal.add(new Entry(f1, f4));
            float f5 = (float) item.optDouble("reportedcum");
            reportedVal.add(new Entry(f1, f5));

            xEntrysDate[i] = item.optString("Date");
        }
        m deathSet;
        deathSet = new m(deathVal, "Deaths");
        deathSet.l1(2.5f);
        deathSet.p1(4.5f);
        deathSet.W0(getResources().getColor(R.color.bg_screen_red_dark));
        deathSet.n1(getResources().getColor(R.color.bg_screen_red_dark));
        // Only the deaths line is given CUBIC_BEZIER; the other three sets keep their default
        // mode.
        deathSet.r1(m.a.CUBIC_BEZIER);
        deathSet.J0(false);
        deathSet.o1(getResources().getColor(R.color.bg_screen_red_dark));
        deathSet.k1(getResources().getColor(R.color.bg_screen_red_dark));

        m recoverSet;
        recoverSet = new m(recoveredVal, getString(R.string.recovered));
        recoverSet.l1(2.5f);
        recoverSet.p1(4.5f);
        recoverSet.W0(getResources().getColor(R.color.bg_screen_light_green));
        recoverSet.n1(getResources().getColor(R.color.bg_screen_light_green));
        recoverSet.J0(false);
        recoverSet.o1(getResources().getColor(R.color.bg_screen_light_green));
        recoverSet.k1(getResources().getColor(R.color.bg_screen_light_green));

        m activeSet;
        activeSet = new m(activeVal, getString(R.string.active));
        activeSet.l1(2.5f);
        activeSet.p1(4.5f);
        activeSet.W0(getResources().getColor(R.color.bg_screen_light_yello));
        activeSet.n1(getResources().getColor(R.color.bg_screen_light_yello));
        activeSet.J0(false);
        activeSet.o1(getResources().getColor(R.color.bg_screen_light_yello));
        activeSet.k1(getResources().getColor(R.color.bg_screen_light_yello));

        m reportedSet;
        reportedSet = new m(reportedVal, getString(R.string.reported));
        reportedSet.l1(2.5f);
        reportedSet.p1(4.5f);
        reportedSet.W0(getResources().getColor(R.color.bg_screen_blue));
        reportedSet.n1(getResources().getColor(R.color.bg_screen_blue));
        reportedSet.J0(false);
        reportedSet.o1(getResources().getColor(R.color.bg_screen_blue));
        reportedSet.k1(getResources().getColor(R.color.bg_screen_blue));

        ArrayList<c.c.a.a.f.b.f_2> dataSets = new ArrayList<>();

        // The sets are handed to the chart in this order: reported, active, recovered, deaths.
        dataSets.add(reportedSet);
        dataSets.add(activeSet);
        dataSets.add(recoverSet);
        dataSets.add(deathSet);

        return new l(dataSets);

    }

    private p generateDataPie(JSONArray symptomArray) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < symptomArray.length(); i++) {
            // "value" must parse as a float, e.g. "12.5" gives 12.5f. A missing key gives an empty
            // string, and parseFloat then throws NumberFormatException, which the catch in
            // getIntentData logs.
            entries.add(new PieEntry(Float.parseFloat(symptomArray.optJSONObject(i).optString("value")), symptomArray.optJSONObject(i).optString("title")));
        }
        q dataSet = new q(entries, "");
        dataSet.h1(2f);
        dataSet.X0(getResources().getColor(R.color.bg_screen_navey), getResources().getColor(R.color.bg_screen_black));
        return new p(dataSet);
    }

    private com.github.mikephil.charting.data.a generateDataBar(JSONArray ageWiseData) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        // The array is sized to the input so that label index i matches the bar at x = i. With
        // three age groups the bars sit at x 0, 1 and 2.
        xEntrysAge = new String[ageWiseData.length()];
        for (int i = 0; i < ageWiseData.length(); i++) {
            // A non-object element makes item null, and the next line throws. The whole chart is
            // then skipped by the catch in getIntentData.
            JSONObject item = ageWiseData.optJSONObject(i);
            // A missing count becomes NaN in the stack, not zero.
            float death = (float) item.optDouble("TotalDeath");
            float recovered = (float) item.optDouble("Recovered");
            float active = (float) item.optDouble("Active");
            xEntrysAge[i] = item.optString("agegroup");

            // Stack order is death, recovered, active. The colors at X0 and the labels at l1 are
            // matched to it by index, so all three must change together.
            entries.add(new BarEntry(i, new float[]{
                    death, recovered, active
            }, getResources().getDrawable(R.drawable.dot_pond_bad)));
        }


        b set;
        set = new b(entries, "");

        set.Y0(false);
        set.X0(
                getResources().getColor(R.color.bg_screen_red),
                getResources().getColor(R.color.bg_screen_green),
                getResources().getColor(R.color.bg_screen_yellow));

        // The labels follow the stack order death, recovered, active, one per segment.
        set.l1(new String[]{getString(R.string.deaths), getString(R.string.recovered), getString(R.string.active)});
        set.k1(50);
        ArrayList<c.c.a.a.f.b.a> dataSets = new ArrayList<>();
        dataSets.add(set);
        com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(dataSets);

        data.v(new c.c.a.a.d.i() {
            @Override
            public String getFormattedValue(float value, a axis) {
                // The value is truncated to an index into xEntrysAge, e.g. 1.7 picks index 1. A
                // value below 0 or at the array length or beyond throws
                // ArrayIndexOutOfBoundsException.
                return xEntrysAge[(int) value];
            }
        });
        data.w(Color.WHITE);
        data.A(0.9f);

        return data;
    }

    private com.github.mikephil.charting.data.a generateDataBarGender(JSONArray genderWiseData) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // This is sized to the input so that gender label i lines up with the bar at x = i.
        xEntrysGender = new String[genderWiseData.length()];
        for (int i = 0; i < genderWiseData.length(); i++) {
            JSONObject item = genderWiseData.optJSONObject(i);
            float death = (float) item.optDouble("Death_cnt");
            float recovered = (float) item.optDouble("Recovered_cnt");
            float active = (float) item.optDouble("Active_cnt");
            xEntrysGender[i] = item.optString("Gender");
            // The segment order death, recovered, active must match the colors and labels below.
            entries.add(new BarEntry(i, new float[]{
                    death, recovered, active
            }, getResources().getDrawable(R.drawable.dot_pond_bad)));

        }

        b set;
        set = new b(entries, "");

        set.Y0(false);
        set.X0(
                getResources().getColor(R.color.bg_screen_red),
                getResources().getColor(R.color.bg_screen_light_green),
                getResources().getColor(R.color.bg_screen_light_yello));

        set.l1(new String[]{getString(R.string.deaths), getString(R.string.recovered), getString(R.string.active)});

        set.k1(50);

        set.g0(new c.c.a.a.d.i() {
            @Override
            public String getFormattedValue(float value, a axis) {
                // The value is truncated to an index into xEntrysGender. Anything outside 0 to
                // length - 1 throws.
                return xEntrysGender[(int) value];
            }
        });

        ArrayList<c.c.a.a.f.b.a> dataSets = new ArrayList<>();
        dataSets.add(set);

        com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(dataSets);
        data.v(new h_2(false, "", 1));
        data.w(Color.WHITE);
        data.A(0.9f);
        return data;

    }

    private com.github.mikephil.charting.data.a generateDataBarDateWise(JSONArray dateWiseData) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // xEntrysDate is also filled by generateDataLine. Whichever chart was built last owns its
        // contents; only one chart is shown per activity.
        xEntrysDate = new String[dateWiseData.length()];
        for (int i = 0; i < dateWiseData.length(); i++) {
            JSONObject item = dateWiseData.optJSONObject(i);
            float death = (float) item.optDouble("Death");
            float discharged = (float) item.optDouble("Discharged");
            float active = (float) item.optDouble("Active");
            xEntrysDate[i] = item.optString("Date");
            // The stack order death, discharged, active is matched by index to the red, green and
            // yellow colors and to the labels at l1.
            entries.add(new BarEntry(i, new float[]{
                    death, discharged, active
            }, getResources().getDrawable(R.drawable.dot_pond_bad)));
        }
        b set;
        set = new b(entries, "");
        set.Y0(false);
        set.X0(
                getResources().getColor(R.color.bg_screen_red),
                getResources().getColor(R.color.bg_screen_green),
                getResources().getColor(R.color.bg_screen_yellow));
        set.l1(new String[]{getString(R.string.deaths), getString(R.string.recovered), getString(R.string.active)});
        set.k1(50);
        ArrayList<c.c.a.a.f.b.a> dataSets = new ArrayList<>();
        dataSets.add(set);
        com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(dataSets);
        data.v(new c.c.a.a.d.i() {
            @Override
            public String getFormattedValue(float value, a axis) {
                // The value is truncated to an index into xEntrysDate, filled above. Values
                // outside the array throw.
                return xEntrysDate[(int) value];
            }
        });
        data.w(Color.WHITE);
        data.A(0.9f);

        return data;
    }
}
