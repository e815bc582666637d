/*
 * Shows one chart full-screen, chosen and filled from the launching Intent. onCreate binds the
 * title and container views, then initViews sets up the toolbar and getIntentData reads a chart
 * type code, a JSON array string and a title, and dispatches to one of five builders. Each builder
 * inflates a landscape layout, turns the JSON array into MPAndroidChart data through a matching
 * generate method, styles the chart and replaces whatever the container holds. The bar and line
 * generate methods also store per-entry labels in fields, which the bar value formatters read back
 * by index. Tapping the expand icon on any chart finishes the activity.
 */
package com.peltalia.mycity.graphsreport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphExpandActivity extends BaseActivity {
    /**
     * Holds this same instance and serves as the Context for preferences, inflation and markers.
     * It is set first in onCreate, so it is non-null before initViews runs.
     */
    private GraphExpandActivity mActivity;


    /**
     * Intent extra keys. TYPE_OF_CHART carries an int code, TYPE_OF_DATASET and TYPE_OF_OBJ carry
     * JSON text, TYPE_OF_TITLE a string and TYPE_OF_LABELS a string array. Senders must use these
     * exact keys.
     */
    public static final String TYPE_OF_CHART = "typeOfChart";
    public static final String TYPE_OF_DATASET = "typeOfDataSet";
    public static final String TYPE_OF_TITLE = "typeOfTitle";
    public static final String TYPE_OF_LABELS = "typeOfLables";
    /**
     * Chart type codes read from TYPE_OF_CHART. getIntentData maps 101 to the pie chart, 102, 103
     * and 105 to stacked bar charts, and 104 to the line chart. Any other value, including the
     * default 0, draws nothing.
     */
    public static final int SYMPTOMS = 101;
    public static final int GENDER_WISE = 102;
    public static final int AGE_WISE = 103;
    public static final int DATE_WISE = 105;
    public static final int CUMULATIVE = 104;
    public static final String TYPE_OF_OBJ = "typeOfObj";
    private LinearLayout llContainer;
    private TextView title;
    /**
     * Per-entry labels, filled by the generate methods and indexed like the chart entries. Both
     * generateDataLine and generateDataBarDateWise write xEntrysDate, so it holds the labels of
     * whichever ran last. Only one chart is built per launch.
     */
    private String[] xEntrysAge;
    private String[] xEntrysGender;
    private String[] xEntrysDate;


    /**
     * Called once from onCreate after the views are bound, because getIntentData writes to title
     * and the builders write to llContainer.
     */
    private void initViews() {
        setToolBar(true, BuildConfig.SHOW_GROUP, false, BuildConfig.SHOW_CALL_EMERGENCY, true, null);
        getIntentData();
    }

    /**
     * Reads the chart request and builds at most one chart. Every step runs inside one try block.
     * A parse error in the JSON extras or a failure inside a builder is logged, and because each
     * builder adds its view only as its last step, no chart is added.
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The stored title is applied only when the preference is not the literal none,
                // compared ignoring case. It goes both to the activity title and to the title view
                // bound in onCreate.
                if(!getAppPreferences().getString(mActivity, "titleGraph").equalsIgnoreCase("none")){
                    setTitle(getAppPreferences().getString(mActivity, "titleGraph"));
                    title.setText(getAppPreferences().getString(mActivity, "titleGraph"));
                }
                // Defaults to 0 when the extra is absent, and 0 matches no case below.
                int typeOfChart = intent.getIntExtra(TYPE_OF_CHART, 0);
                String typeOfDataSetStr = intent.getStringExtra(TYPE_OF_DATASET);
                // The dataset text is parsed here for every chart type, so a malformed string
                // throws before any chart is chosen.
                JSONArray typeOfDataSet = new JSONArray(typeOfDataSetStr);
                // Each builder receives this string as its first parameter, shows it in tvTitle
                // and passes it to its marker, except the pie builder, which has no marker.
                String typeOftitle = intent.getStringExtra(TYPE_OF_TITLE);

                switch (typeOfChart) {
                    case SYMPTOMS:
                        // Only the pie chart reads TYPE_OF_OBJ. It must be JSON object text
                        // holding the Sper and Aper values.
                        String typeOfObj = intent.getStringExtra(TYPE_OF_OBJ);
                        addChartViewSymptoms(typeOftitle, typeOfDataSet, new JSONObject(typeOfObj));
                        break;
                    case GENDER_WISE:
                        // The bar and line builders check this label array only for null or empty
                        // before installing their axis formatter.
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

    /**
     * Order matters: mActivity, title and llContainer are all assigned before initViews, because
     * getIntentData and the chart builders use each of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_expand_chart);
        title = findViewById(R.id.title);
        llContainer = findViewById(R.id.llContainer);
        initViews();
    }

    /**
     * Builds the full-screen donut of the symptom split. Slice sizes come from symptomArray
     * through generateDataPie. The two percentage texts beside the chart come separately from
     * typeOfObj, so they are not computed from the slices.
     */
    private void addChartViewSymptoms(String typeOfDataSet, JSONArray symptomArray, JSONObject typeOfObj) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_piechart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        PieChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvKey1 = view.findViewById(R.id.tvKey1);
        TextView tvKey2 = view.findViewById(R.id.tvKey2);
        TextView tvValue1 = view.findViewById(R.id.tvValue1);
        TextView tvValue2 = view.findViewById(R.id.tvValue2);

        tvTitle.setText(typeOfDataSet);
        ivExpand.setOnClickListener(v -> finish());

        chart.getDescription().setEnabled(false);
        // Both radii are percentages of the pie's own radius, so they scale with the chart size.
        chart.setHoleRadius(60f);
        chart.setTransparentCircleRadius(50f);
        chart.setCenterTextSize(9);
        // Slice values are taken as shares of the total and printed through PercentFormatter.
        // setDrawValues(false) below hides them on the slices, and the text fields show the
        // percentages instead.
        chart.setUsePercentValues(true);

        PieData data = generateDataPie(symptomArray);
        data.setValueFormatter(new PercentFormatter());

        chart.setMinimumWidth(70);
        data.setValueTextSize(11f);
        // 0 as an ARGB int is fully transparent.
        data.setValueTextColor(0);
        data.setDrawValues(false);
        chart.setDrawEntryLabels(false);

        chart.setData(data);

        tvKey1.setText("Symptomatic");
        tvKey2.setText("Asymptomatic");
        // optDouble yields NaN for a missing key, and %.0f prints that as NaN. Otherwise the value
        // is rounded to a whole number in the device locale, for example 62.4 becomes 62% and 62.5
        // becomes 63%.
        double sPer = typeOfObj.optDouble("Sper");
        double aPer = typeOfObj.optDouble("Aper");
        tvValue1.setText(String.format("%s%%", String.format(Locale.getDefault(), "%.0f", sPer)));
        tvValue2.setText(String.format("%s%%", String.format(Locale.getDefault(), "%.0f", aPer)));

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);
        l.setXOffset(10f);
        chart.animateY(900);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Clearing first keeps at most one chart in the container.
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    /**
     * Stacked bar chart by age group, one bar per array element, built by generateDataBar. The
     * gender and date builders below follow the same steps. They differ only in the generate
     * method they call and in their grid-line settings.
     */
    private void addChartViewAge(String typeOfDataSet, JSONArray ageWiseData, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_barchart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        BarChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = chart.getAxisLeft();
        // Five Y labels are requested but not forced, so the library may pick a nearby count with
        // round steps. setSpaceTop(20f) keeps 20 percent of the range free above the tallest
        // stack, and the axis starts at 0.
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0f);

        // The right axis is configured the same way but disabled further down, so only the left
        // axis is drawn.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);

        // LargeValueFormatter shortens big counts on the axis, for example 1500 shows as 1.5k.
        leftAxis.setValueFormatter(new LargeValueFormatter());

        BarData data = generateDataBar(ageWiseData);
        chart.setTouchEnabled(true);

        // The marker receives the same raw JSON array and title as the chart. It appears when a
        // bar is touched, which setTouchEnabled(true) above allows.
        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, ageWiseData, typeOfDataSet);
        chart.setMarkerView(marker);

        data.setDrawValues(false);

        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        // The formatter is installed only when the sender passed a non-empty label array.
        // Otherwise the X axis keeps the library's default number labels.
        if (xvalues != null && xvalues.length > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xvalues) {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return String.valueOf(value);
                }
            });
        }
        ivExpand.setOnClickListener(view1 -> finish());
        chart.setData(data);
        // setFitBars pads the x range by half a bar width on each side, so the first and last bars
        // are not clipped at the chart edges.
        chart.setFitBars(true);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);
        // Extra offsets add 10 dp of padding on all four sides around the chart content, leaving
        // room for the legend and axis labels.
        chart.setExtraOffsets(10f, 10f, 10f, 10f);
        l.setXOffset(10f);
        chart.animateY(700);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    /**
     * Same steps as addChartViewAge, with gender rows from generateDataBarGender. The left axis
     * draws horizontal grid lines, while vertical grid lines stay off.
     */
    private void addChartViewGender(String typeOfDataSet, JSONArray genderWiseData, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_barchart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        BarChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);

        leftAxis.setValueFormatter(new LargeValueFormatter());

        BarData data = generateDataBarGender(genderWiseData);
        chart.setTouchEnabled(true);

        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, genderWiseData, typeOfDataSet);
        chart.setMarkerView(marker);

        data.setDrawValues(false);

        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        if (xvalues != null && xvalues.length > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xvalues) {
                @Override

                public String getFormattedValue(float value, AxisBase axis) {

                    return String.valueOf(value);

                }

            });
        }
        // These repeat earlier settings: left-axis grid on, X-axis grid off.
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        ivExpand.setOnClickListener(view1 -> finish());
        chart.setData(data);
        chart.setFitBars(true);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);
        chart.setExtraOffsets(10f, 10f, 10f, 10f);
        l.setXOffset(10f);
        chart.animateY(700);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    /**
     * Same steps as addChartViewAge, with date rows from generateDataBarDateWise. Here both the
     * left axis and the X axis draw grid lines.
     */
    private void addChartViewDate(String typeOfDataSet, JSONArray dateWiseData, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_barchart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        BarChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(true);
        // This runs after xAxis.setDrawGridLines(false) above, so vertical grid lines end up on
        // for this chart.
        chart.getXAxis().setDrawGridLines(true);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);

        leftAxis.setValueFormatter(new LargeValueFormatter());

        BarData data = generateDataBarDateWise(dateWiseData);
        chart.setTouchEnabled(true);

        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, dateWiseData, typeOfDataSet);
        chart.setMarkerView(marker);

        data.setDrawValues(false);

        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        if (xvalues != null && xvalues.length > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xvalues) {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return String.valueOf(value);
                }
            });
        }
        ivExpand.setOnClickListener(view1 -> finish());
        chart.setData(data);
        chart.setFitBars(true);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);
        chart.setExtraOffsets(10f, 10f, 10f, 10f);
        l.setXOffset(10f);
        chart.animateY(700);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    /**
     * Line chart of cumulative totals per date, with four series built by generateDataLine. Unlike
     * the bar builders, the data is built after the axes and marker are configured, and the
     * animation runs along X instead of Y.
     */
    private void addChartViewDateLine(String typeOfDataSet, JSONArray cumulativeByDate, String[] xvalues) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_linechart_landscape, null);
        ImageView ivExpand = view.findViewById(R.id.ivExpand);
        LineChart chart = view.findViewById(R.id.chart);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        tvTitle.setText(typeOfDataSet);
        ivExpand.setOnClickListener(view1 -> finish());

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Typed as AxisBase, so only settings shared by all axes are used. YAxis settings such as
        // setSpaceTop, used by the bar charts, are not applied here.
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(true);
        // These override the earlier xAxis.setDrawGridLines(false) for the line chart, since they run after it.
        chart.getXAxis().setDrawGridLines(true);
        chart.setTouchEnabled(true);
        CustomMarkerView marker = new CustomMarkerView(mActivity, R.layout.marker_chart, cumulativeByDate, typeOfDataSet);
        chart.setMarkerView(marker);
        chart.getAxisRight().setEnabled(false);
        chart.setDrawGridBackground(false);
        if (xvalues != null && xvalues.length > 0) {
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xvalues) {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return String.valueOf(value);
                }
            });
        }

        LineData data = generateDataLine(cumulativeByDate);

        chart.setData(data);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(20f);
        chart.setExtraOffsets(10f, 10f, 10f, 10f);
        l.setXOffset(10f);

        // animateX reveals each line from left to right over 750 ms, following the row order.
        chart.animateX(750);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llContainer.removeAllViews();
        llContainer.addView(view);

    }

    /**
     * Turns each JSON row into one point on each of four series. The row index is used as x, so
     * point i lines up with xEntrysDate[i]. A missing key gives NaN from optDouble. A row that is
     * not a JSON object makes optJSONObject return null, and the next call on it throws, which
     * getIntentData catches.
     */
    private LineData generateDataLine(JSONArray cumulativeByDate) {
        ArrayList<Entry> deathVal = new ArrayList<>();
        ArrayList<Entry> recoveredVal = new ArrayList<>();
        ArrayList<Entry> activeVal = new ArrayList<>();
        ArrayList<Entry> reportedVal = new ArrayList<>();
        // Rebuilt on every call and sized to the row count, replacing any labels written by
        // generateDataBarDateWise.
        xEntrysDate = new String[cumulativeByDate.length()];
        for (int i = 0; i < cumulativeByDate.length(); i++) {
            JSONObject item = cumulativeByDate.optJSONObject(i);
            float f1 = (float) i;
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
        LineDataSet deathSet;
        deathSet = new LineDataSet(deathVal, "Deaths");
        deathSet.setLineWidth(2.5f);
        deathSet.setCircleRadius(4.5f);
        deathSet.setColor(getResources().getColor(R.color.bg_screen_red_dark));
        deathSet.setCircleColor(getResources().getColor(R.color.bg_screen_red_dark));
        // Only the deaths series is drawn as a smoothed cubic curve. The other three keep the
        // library's default straight segments between points.
        deathSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        deathSet.setDrawValues(false);
        // Filling the circle hole with the circle's own color makes each point look solid.
        deathSet.setCircleHoleColor(getResources().getColor(R.color.bg_screen_red_dark));
        deathSet.setFillColor(getResources().getColor(R.color.bg_screen_red_dark));

        LineDataSet recoverSet;
        recoverSet = new LineDataSet(recoveredVal, getString(R.string.recovered));
        recoverSet.setLineWidth(2.5f);
        recoverSet.setCircleRadius(4.5f);
        recoverSet.setColor(getResources().getColor(R.color.bg_screen_light_green));
        recoverSet.setCircleColor(getResources().getColor(R.color.bg_screen_light_green));
        recoverSet.setDrawValues(false);
        recoverSet.setCircleHoleColor(getResources().getColor(R.color.bg_screen_light_green));
        recoverSet.setFillColor(getResources().getColor(R.color.bg_screen_light_green));

        LineDataSet activeSet;
        activeSet = new LineDataSet(activeVal, getString(R.string.active));
        activeSet.setLineWidth(2.5f);
        activeSet.setCircleRadius(4.5f);
        activeSet.setColor(getResources().getColor(R.color.bg_screen_light_yello));
        activeSet.setCircleColor(getResources().getColor(R.color.bg_screen_light_yello));
        activeSet.setDrawValues(false);
        activeSet.setCircleHoleColor(getResources().getColor(R.color.bg_screen_light_yello));
        activeSet.setFillColor(getResources().getColor(R.color.bg_screen_light_yello));

        LineDataSet reportedSet;
        reportedSet = new LineDataSet(reportedVal, getString(R.string.reported));
        reportedSet.setLineWidth(2.5f);
        reportedSet.setCircleRadius(4.5f);
        reportedSet.setColor(getResources().getColor(R.color.bg_screen_blue));
        reportedSet.setCircleColor(getResources().getColor(R.color.bg_screen_blue));
        reportedSet.setDrawValues(false);
        reportedSet.setCircleHoleColor(getResources().getColor(R.color.bg_screen_blue));
        reportedSet.setFillColor(getResources().getColor(R.color.bg_screen_blue));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // Data set order sets both the legend order and the drawing order, from reported first to
        // deaths last. Series added later are drawn over earlier ones.
        dataSets.add(reportedSet);
        dataSets.add(activeSet);
        dataSets.add(recoverSet);
        dataSets.add(deathSet);

        return new LineData(dataSets);

    }

    /**
     * One slice per array element, sized by its value text parsed as a float and named by its
     * title. A missing or non-numeric value throws NumberFormatException, which getIntentData
     * catches and logs.
     */
    private PieData generateDataPie(JSONArray symptomArray) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < symptomArray.length(); i++) {
            entries.add(new PieEntry(Float.parseFloat(symptomArray.optJSONObject(i).optString("value")), symptomArray.optJSONObject(i).optString("title")));
        }
        // The empty label gives the data set no name of its own in the legend.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(2f);
        // The two colors cycle by slice index: the first goes to slices 0, 2, 4 and so on, the
        // second to slices 1, 3, 5.
        dataSet.setColors(getResources().getColor(R.color.bg_screen_navey), getResources().getColor(R.color.bg_screen_black));
        return new PieData(dataSet);
    }

    /**
     * Builds one stacked BarEntry per age row, using the row index as x, and records that row's
     * agegroup text in xEntrysAge at the same index. Missing counts become NaN through optDouble.
     */
    private BarData generateDataBar(JSONArray ageWiseData) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        xEntrysAge = new String[ageWiseData.length()];
        for (int i = 0; i < ageWiseData.length(); i++) {
            JSONObject item = ageWiseData.optJSONObject(i);
            float death = (float) item.optDouble("TotalDeath");
            float recovered = (float) item.optDouble("Recovered");
            float active = (float) item.optDouble("Active");
            xEntrysAge[i] = item.optString("agegroup");

            // Stack order is death, recovered, active. The colors at setColors and the labels at setStackLabels are
            // matched to it by index, so all three must change together.
            entries.add(new BarEntry(i, new float[]{
                    death, recovered, active
            }, getResources().getDrawable(R.drawable.dot_pond_bad)));
        }


        BarDataSet set;
        set = new BarDataSet(entries, "");

        // An icon is attached to every entry but switched off here, so none is drawn.
        set.setDrawIcons(false);
        set.setColors(
                getResources().getColor(R.color.bg_screen_red),
                getResources().getColor(R.color.bg_screen_green),
                getResources().getColor(R.color.bg_screen_yellow));

        // Stack labels give the legend one entry per stack slot, so it shows three names even
        // though there is a single data set.
        set.setStackLabels(new String[]{getString(R.string.deaths), getString(R.string.recovered), getString(R.string.active)});
        // A highlight alpha of 50 out of 255 tints a touched bar only lightly.
        set.setHighLightAlpha(50);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);

        // Reads xEntrysAge only when a value is formatted, not when the formatter is created. It
        // uses the value truncated to an int as the index, so 2.7 reads index 2.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xEntrysAge[(int) value];
            }
        });
        data.setValueTextColor(Color.WHITE);
        // A width of 0.9 on x steps of 1 leaves a gap of 0.1 between neighbouring bars.
        data.setBarWidth(0.9f);

        return data;
    }

    /**
     * Same shape as generateDataBar for gender rows. It reads the Death_cnt, Recovered_cnt and
     * Active_cnt keys and stores the Gender text in xEntrysGender by row index.
     */
    private BarData generateDataBarGender(JSONArray genderWiseData) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        xEntrysGender = new String[genderWiseData.length()];
        for (int i = 0; i < genderWiseData.length(); i++) {
            JSONObject item = genderWiseData.optJSONObject(i);
            float death = (float) item.optDouble("Death_cnt");
            float recovered = (float) item.optDouble("Recovered_cnt");
            float active = (float) item.optDouble("Active_cnt");
            xEntrysGender[i] = item.optString("Gender");
            entries.add(new BarEntry(i, new float[]{
                    death, recovered, active
            }, getResources().getDrawable(R.drawable.dot_pond_bad)));

        }

        BarDataSet set;
        set = new BarDataSet(entries, "");

        set.setDrawIcons(false);
        // The three colors follow the stack order of the entries above by index: deaths,
        // recovered, active.
        set.setColors(
                getResources().getColor(R.color.bg_screen_red),
                getResources().getColor(R.color.bg_screen_light_green),
                getResources().getColor(R.color.bg_screen_light_yello));

        set.setStackLabels(new String[]{getString(R.string.deaths), getString(R.string.recovered), getString(R.string.active)});

        set.setHighLightAlpha(50);

        // Per-set formatter that reads xEntrysGender using the value truncated to an int as the
        // index.
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xEntrysGender[(int) value];
            }
        });

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        // A formatter set on BarData is applied to every data set it holds, so this replaces the
        // per-set formatter above. StackedValueFormatter(false, "", 1) formats each stack slot's
        // own value with an empty suffix and one decimal, so 12 prints as 12.0.
        data.setValueFormatter(new StackedValueFormatter(false, "", 1));
        data.setValueTextColor(Color.WHITE);
        data.setBarWidth(0.9f);
        return data;

    }

    /**
     * Same shape as generateDataBar for date rows, reading the Death, Discharged and Active keys.
     * It fills xEntrysDate, which generateDataLine also writes.
     */
    private BarData generateDataBarDateWise(JSONArray dateWiseData) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        xEntrysDate = new String[dateWiseData.length()];
        for (int i = 0; i < dateWiseData.length(); i++) {
            JSONObject item = dateWiseData.optJSONObject(i);
            float death = (float) item.optDouble("Death");
            float discharged = (float) item.optDouble("Discharged");
            float active = (float) item.optDouble("Active");
            xEntrysDate[i] = item.optString("Date");
            // The stack order death, discharged, active is matched by index to the red, green and
            // yellow colors and to the labels at setStackLabels.
            entries.add(new BarEntry(i, new float[]{
                    death, discharged, active
            }, getResources().getDrawable(R.drawable.dot_pond_bad)));
        }
        BarDataSet set;
        set = new BarDataSet(entries, "");
        set.setDrawIcons(false);
        set.setColors(
                getResources().getColor(R.color.bg_screen_red),
                getResources().getColor(R.color.bg_screen_green),
                getResources().getColor(R.color.bg_screen_yellow));
        set.setStackLabels(new String[]{getString(R.string.deaths), getString(R.string.recovered), getString(R.string.active)});
        set.setHighLightAlpha(50);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        // Like the age formatter, it reads xEntrysDate at format time using the value truncated to
        // an int as the index.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xEntrysDate[(int) value];
            }
        });
        data.setValueTextColor(Color.WHITE);
        // The same 0.9 width on unit x spacing as the other bar charts leaves a 0.1 gap between
        // bars.
        data.setBarWidth(0.9f);

        return data;
    }
}
