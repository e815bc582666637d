/*
 * Shows one sensor's readings over a chosen date range as a line chart. onCreate reads the sensor
 * type, pond, field and product type from the intent, binds the views and then either asks
 * CFogHistoryGraphPresenter for history or, when offline, reloads the list cached under a key
 * built from the sensor type. The presenter answers through showHistoryDatas, showHistoryData or
 * showError. showChart then configures the axes, and generateDataLine turns each PlatformSensorLog
 * into one chart entry. The date fields, the picker callbacks and the OK button share fromTime,
 * toTime and the two formatted date strings, and the next fetch reads them. Finishing a pan or
 * zoom gesture rescales the left axis to the visible entries, and tapping a point fills the info
 * grid and sets the highlight colour.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.contracts.CFogSensorContracts;
import com.peltalia.mycity.cfog.entities.HistoryEntity;
import com.peltalia.mycity.cfog.entities.InfoItem;
import com.peltalia.mycity.cfog.entities.ponds.PlatformSensorLog;
import com.peltalia.mycity.cfog.presenter.CFogHistoryGraphPresenter;
import com.peltalia.mycity.cfog.utils.Utils;
import com.peltalia.mycity.cfog.view.adapter.GridAdapterInfo;
import com.peltalia.mycity.cfog.view.fragments.HistoryDataSelectionFragment;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnChartGestureListener so that the end of a gesture can rescale the y axis, and the
 * view contract so that the presenter can hand back results or errors.
 */
public class HistoryGraphActivity extends BaseCFogActivity implements OnChartGestureListener, CFogSensorContracts.View {
    /**
     * Holds HistoryEntity results from showHistoryData. DoinBackground sorts this list in place by
     * timestamp.
     */
    private List<HistoryEntity> historyEntityList;
    /**
     * Holds the PlatformSensorLog records that generateDataLine reads to build entries. It is set
     * by showHistoryDatas or by loadCacheData.
     */
    private List<PlatformSensorLog> platfromhistoryEntityList;
    /**
     * Range bounds in epoch milliseconds, sent to the presenter as decimal strings.
     * initializeViews sets them to the last seven days, and each date-picker callback replaces
     * them.
     */
    private long toTime, fromTime;
    /**
     * Start of the range as text in exactTimeFormat. refreshData updates it together with mToDate.
     */
    private String mFromDate;
    private Toolbar toolbar;
    private CFogHistoryGraphPresenter presenter;
    /**
     * Drives the title, the field read for each entry, the unit label and the cache key. It must
     * be present in the intent, because initializeViews calls equalsIgnoreCase on it.
     */
    private String sensorType = null;
    private long startTime;
    private String pondId;
    /**
     * Cache of the last fetched list, keyed by "cfog_history_chaet_data" plus sensorType. The raw
     * List type lets both result lists share one key.
     */
    private CacheHelper<List> mCacheHelper;
    private String fieldName;
    /**
     * Records which date field was tapped last.
     */
    private TextView mcurretEditText;
    private String mToDate;
    private LineChart chart;
    /**
     * Chart data currently shown. The selection listener walks its sets for the "pondhistory"
     * type.
     */
    private LineData dataSet;
    /**
     * Left y axis captured in showChart. getMinYAxis later moves its limits.
     */
    private YAxis leftAxis;
    /**
     * Last horizontal scale factor reported by onChartScale.
     */
    private float mCurrentScale = 0;
    private Dialog progressDialogue;
    private String TAG = "HistoryGraphActivity";
    private Typeface mTf;
    /**
     * Date pick up Dialog from and to the dates
     */

    private TextView mFromDateTextView = null, mToDateTextView = null, okBtnTV;
    /**
     * Display pattern of both date fields. compareDates, getMils and showDatePicker parse the
     * field text with it, so the text must keep this shape.
     */
    String myFormat = "MMM dd, yyyy";

    /**
     * Date-time pattern with milliseconds and a numeric zone offset. It is used for mFromDate,
     * mToDate and isAdd.
     */
    String exactTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private boolean isPortrait;
    /**
     * First data set of the chart. The selection listener recolours its highlight.
     */
    private LineDataSet doLevelsDataSet;

    /**
     * Visible y range found by getMinYAxis. -1 marks "not yet seeded" while scanning.
     */
    private float mYMinValue, mYMaxValue;
    /**
     * Grid of InfoItems for the tapped point. It is hidden on each fetch and shown again on
     * selection.
     */
    private GridView mshowGridinfo;

    /**
     * Chooses between two colour schemes wherever equalsIgnoreCase is called on it, so it must be
     * present in the intent.
     */
    private String productType;

    /**
     * @param savedInstanceState When the activity created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the base status bar colour. initializeViews overrides it by product type.
        setStatusBarColor();
        // The extras must be read before initializeViews, which calls equalsIgnoreCase on
        // productType and sensorType.
        if (getIntent() != null) {
            sensorType = getIntent().getStringExtra("sensortype");
            pondId = getIntent().getStringExtra("pondId");
            fieldName = getIntent().getStringExtra("fieldName");
            productType = getIntent().getStringExtra("productType");
        }
        // The layout has to be set before initializeViews looks up its views.
        this.setContentView(R.layout.history_graph_layout);
        initializeViews();
        // Created after initializeViews because fetchHistoryDataFromServer sends fromTime and
        // toTime, which are only set there.
        presenter = new CFogHistoryGraphPresenter(this);
        mCacheHelper = new CacheHelper<>(this, List.class);
        // Online: the chart is hidden and a progress dialog shown until a presenter callback makes
        // the chart visible again. Offline: the cached list is drawn without a request.
        if (Utilities.isOnline(this)) {
            chart.setVisibility(View.GONE);
            ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));
            fetchHistoryDataFromServer();
        } else {
            loadCacheData();
        }
    }

    /**
     * This method will check dates validation and
     * return boolean based on the value;
     *
     * @return boolean of true or false
     */
    private boolean compareDates() {
        // Returns true only when the to field is strictly later than the from field. Two fields
        // showing the same day give equal times and therefore false, which makes the OK button
        // show the validation toast.
        boolean dateStatus = false;
        try {
            SimpleDateFormat dateFormat
                    = new SimpleDateFormat(myFormat, Locale.ENGLISH);
            //Get start time
            Date startDate = dateFormat.parse(mFromDateTextView.getText().toString());
            long startTime = 0;
            if (null != startDate) {
                startTime = startDate.getTime();
            }
            //Get End time
            Date endDate = dateFormat.parse(mToDateTextView.getText().toString());
            long endTime = 0;
            if (null != endDate) {
                endTime = endDate.getTime();
            }
            if (endTime > startTime) {
                dateStatus = true;
            }
        } catch (ParseException e) {
            Logger.logException(e);
            // unparsable dates are not rejected
            dateStatus = true;
        }
        return dateStatus;
    }

    /**
     * Hides the info grid from the previous selection before the new data arrives.
     */
    private void fetchHistoryDataFromServer() {
        mshowGridinfo.setVisibility(View.GONE);
        // Builds a filter object of the form {"order":"timestamp DESC","where":{"and":[{timestamp
        // gte mFromDate},{timestamp lte mToDate},{pondId}]}}.
        JSONObject que = new JSONObject();
        try {
            JSONObject query = new JSONObject();
            query.put("pondId", pondId);
            JSONObject fromObj = new JSONObject();
            fromObj.put("gte", mFromDate);
            JSONObject toObj = new JSONObject();
            toObj.put("lte", mToDate);
            JSONObject timestampFrom = new JSONObject();
            timestampFrom.put("timestamp", fromObj);
            JSONObject timestampTo = new JSONObject();
            timestampTo.put("timestamp", toObj);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(timestampFrom);
            jsonArray.put(timestampTo);
            jsonArray.put(query);
            JSONObject andList = new JSONObject();
            andList.put("and", jsonArray);
            que.put("order", "timestamp DESC");
            que.put("where", andList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Tag = que.toString();
        // Requests the history for fieldName between fromTime and toTime, passed as decimal
        // strings (for example 1000L becomes "1000"), together with productType. The result
        // arrives in one of the view callbacks.
        presenter.getHistory(this, fieldName, "" + fromTime, "" + toTime, productType);
    }

    /**
     * Builds the line data for the given chart type
     */

    private LineData generateDataLine(String chartType) {

        // e1 collects one entry per matching log. Its x is the day from getMils and its y is the
        // reading that chartType or sensorType selects.
        ArrayList<Entry> e1 = new ArrayList<>();
        ArrayList<Entry> e1ph = new ArrayList<>();
        ArrayList<Entry> e1tem = new ArrayList<>();
        ArrayList<Entry> e1Ammonia = new ArrayList<>();
        // chartType is checked first for six reading types, then sensorType for the rest. Both
        // come from the same string when called through showGraphDialog, and the comparisons
        // ignore case.
        for (int i = 0; i < platfromhistoryEntityList.size(); i++) {
            String date = platfromhistoryEntityList.get(i).getDate();
            Entry entry;
            if (chartType != null && chartType.equalsIgnoreCase("ph")) {
                entry = new Entry(getMils(date), platfromhistoryEntityList.get(i).getPhvalue());
            } else if (chartType != null && chartType.equalsIgnoreCase("do")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getDo());
            } else if (chartType != null && chartType.equalsIgnoreCase("temperature")) {
                entry = new Entry(getMils(date), platfromhistoryEntityList.get(i).getTemperature());
            } else if (chartType != null && chartType.equalsIgnoreCase("ammonia")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getAmmonia());
            } else if (chartType != null && chartType.equalsIgnoreCase("Ambient Temperature")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getAmbientTemperature());
            } else if (chartType != null && chartType.equalsIgnoreCase("humidity")) {
                entry = new Entry(getMils(date), platfromhistoryEntityList.get(i).getHumidity());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("Signal Strength")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getSignalStrength());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("Battery")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getBattery());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("Solar")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getSolar());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("moisture")) {
                entry = new Entry(getMils(date), platfromhistoryEntityList.get(i).getMoisture());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("water level")) {
                entry = new Entry(getMils(date), platfromhistoryEntityList.get(i).getStandingwaterlevel());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("salinity")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getSalinity());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("tds")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getTds());
            } else if (sensorType != null && sensorType.equalsIgnoreCase("turbidity")) {
                entry = new Entry(getMils(date), (float) platfromhistoryEntityList.get(i).getTurbidity());
            } else {
                // A record whose type matches no branch adds no entry, so an unknown type yields
                // an empty data set.
                continue;
            }
            e1.add(entry);
        }
        // Only the "pondhistory" type gets a legend label. Every other type gets a null label.
        if (chartType != null && chartType.equalsIgnoreCase("pondhistory")) {
            doLevelsDataSet = new LineDataSet(e1, "DO Levels");
        } else {
            doLevelsDataSet = new LineDataSet(e1, null);
        }
        if (productType.equalsIgnoreCase("AgriFog")) {
            doLevelsDataSet.setColor(getResources().getColor(R.color.agri_graph_fillcolor));
        } else {
            doLevelsDataSet.setColor(getResources().getColor(R.color.aqua_graph_fillcolor));
        }
        // Both highlight lines are turned off here, but the vertical one is turned back on further
        // down. Because the later call wins, only the vertical line is drawn.
        doLevelsDataSet.setDrawHorizontalHighlightIndicator(false);
        doLevelsDataSet.setDrawVerticalHighlightIndicator(false);
        doLevelsDataSet.setLineWidth(2.5F);
        doLevelsDataSet.setDrawCircles(false);
        doLevelsDataSet.setCircleRadius(2.5F);
        doLevelsDataSet.setHighLightColor(getResources().getColor(R.color.colorAccent));
        if (chartType != null && !chartType.equalsIgnoreCase("pondhistory")) {
            // Removes the legend form for single-series charts.
            doLevelsDataSet.setFormSize(0f);
        }
        doLevelsDataSet.setDrawValues(true);
        doLevelsDataSet.setValueTextSize(11f);
        doLevelsDataSet.setValueTextColor(Color.BLACK);
        doLevelsDataSet.setDrawFilled(true);
        if (productType.equalsIgnoreCase("AgriFog")) {
            doLevelsDataSet.setFillColor(getResources().getColor(R.color.agri_graph_fillcolor));
        } else {
            doLevelsDataSet.setFillColor(getResources().getColor(R.color.aqua_graph_fillcolor));
        }
        doLevelsDataSet.setDrawVerticalHighlightIndicator(true);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(doLevelsDataSet);
        // The "pondhistory" type appends pH, temperature and ammonia sets at indices 1, 2 and 3.
        // The selection listener labels values by these indices, so their order must stay fixed.
        if (chartType != null && chartType.equalsIgnoreCase("pondhistory")) {
            LineDataSet phLevelsDataSet = new LineDataSet(e1ph, "pH Levels");
            phLevelsDataSet.setLineWidth(2.5F);
            phLevelsDataSet.setColor(Color.RED);
            phLevelsDataSet.setDrawCircles(false);
            phLevelsDataSet.setCircleRadius(4.5F);
            phLevelsDataSet.setHighLightColor(getResources().getColor(R.color.colorAccent));
            phLevelsDataSet.setDrawValues(false);
            phLevelsDataSet.setValueTextColor(Color.BLACK);
            phLevelsDataSet.setDrawFilled(true);
            if (productType.equalsIgnoreCase("AgriFog")) {
                phLevelsDataSet.setFillColor(getResources().getColor(R.color.agri_graph_fillcolor));
            } else {
                phLevelsDataSet.setFillColor(getResources().getColor(R.color.aqua_graph_fillcolor));
            }
            LineDataSet temperatureDataSet = new LineDataSet(e1tem, "Temperature");
            temperatureDataSet.setColor(Color.GREEN);
            temperatureDataSet.setLineWidth(2.5F);
            temperatureDataSet.setCircleRadius(4.5F);
            temperatureDataSet.setDrawCircles(false);
            temperatureDataSet.setHighLightColor(getResources().getColor(R.color.colorAccent));
            temperatureDataSet.setDrawValues(false);
            temperatureDataSet.setValueTextColor(Color.BLACK);
            temperatureDataSet.setDrawFilled(true);
            if (productType.equalsIgnoreCase("AgriFog")) {
                temperatureDataSet.setFillColor(getResources().getColor(R.color.agri_graph_fillcolor));
            } else {
                temperatureDataSet.setFillColor(getResources().getColor(R.color.aqua_graph_fillcolor));
            }
            LineDataSet ammoniaDataSet = new LineDataSet(e1Ammonia, "Ammonia");
            ammoniaDataSet.setColor(Color.YELLOW);
            ammoniaDataSet.setLineWidth(2.5F);
            ammoniaDataSet.setCircleRadius(4.5F);
            ammoniaDataSet.setDrawCircles(false);
            ammoniaDataSet.setHighLightColor(getResources().getColor(R.color.colorAccent));
            ammoniaDataSet.setDrawValues(false);
            ammoniaDataSet.setValueTextColor(Color.BLACK);
            ammoniaDataSet.setDrawFilled(true);
            if (productType.equalsIgnoreCase("AgriFog")) {
                ammoniaDataSet.setFillColor(getResources().getColor(R.color.agri_graph_fillcolor));
            } else {
                ammoniaDataSet.setFillColor(getResources().getColor(R.color.aqua_graph_fillcolor));
            }
            sets.add(phLevelsDataSet);
            sets.add(temperatureDataSet);
            sets.add(ammoniaDataSet);
        }

        LineData d = new LineData(sets);

        return d;
    }

    /**
     * On any parse failure it returns 0, which puts the point at the epoch origin of the x axis.
     */
    private long getMils(String date) {
        try {
            // The pattern has no year, so the to date's year is set, or the year before for a day
            // after the to date. parse(String) stops after the pattern and ignores any trailing
            // text, so all readings from the same calendar day share one x value. No locale is
            // given, so month names must match the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
            sdf.setTimeZone(TimeZone.getTimeZone("IST"));
            Calendar day = Calendar.getInstance(sdf.getTimeZone());
            day.setTime(sdf.parse(date));
            SimpleDateFormat toFormat = new SimpleDateFormat(myFormat, Locale.ENGLISH);
            toFormat.setTimeZone(sdf.getTimeZone());
            Calendar to = Calendar.getInstance(sdf.getTimeZone());
            // The to field is parsed at midnight in the same zone as the reading, so a reading on
            // the to day itself is equal, not after, and keeps the to date's year. For example,
            // with the to date in early January, a reading dated late December is after it and
            // moves back one year.
            to.setTime(toFormat.parse(mToDateTextView.getText().toString()));
            day.set(Calendar.YEAR, to.get(Calendar.YEAR));
            if (day.after(to)) {
                day.add(Calendar.YEAR, -1);
            }
            return day.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This will get chart graph minimum value
     */

    private void getMinYAxis() {
        // The -1 values are sentinels. The first qualifying entry replaces them.
        mYMinValue = -1;
        mYMaxValue = -1;

        // High starts at the entry count of the first set and is only lowered if the loop finds
        // the highest visible x between two entries.
        int High = chart.getLineData().getDataSets().get(0).getEntryCount();
        String getHighestVisibleXStr = "=====getHighestVisibleX==" + chart.getHighestVisibleX();
        String getLowestVisibleXStr = "=====getLowestVisibleX==" + chart.getLowestVisibleX();

        int Low = 0;
        // Low becomes the last index i whose entry x is at or below the lowest visible x, with the
        // next entry at or above it. High becomes the last index i whose entry x is at or above
        // the highest visible x, with the previous entry below it. Both tests cast to long, so
        // they compare whole milliseconds.
        for (int i = 0; i < chart.getLineData().getDataSets().get(0).getEntryCount(); i++) {
            if ((long) chart.getLowestVisibleX() >= (long) chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getX()
                    && (long) chart.getLowestVisibleX() <= (long) chart.getLineData().getDataSets().get(0).getEntryForIndex(i + 1).getX()) {
                String logStr = "=====LowesetVisiblex Index inDataset==" + i + "&&high&&" + High;
                Low = i;
            }

            if ((long) chart.getHighestVisibleX() <= (long) chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getX()
                    && (long) chart.getHighestVisibleX() >= (long) chart.getLineData().getDataSets().get(0).getEntryForIndex(i - 1).getX() + 1) {
                String logStr = "=====getHighestVisibleX Index inDataset==" + Low + "&&high&&" + i;
                High = i;
            }
        }

        // Scans the visible entries Low to High inclusive in the first data set only.
        for (int i = Low; i <= High; i++) {
            String logStr = "========min time values==" + chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY();
            // The minimum is seeded by the first non-negative value, after which any value at or
            // below it replaces it. The maximum is seeded by the first positive value, then raised
            // by any larger one. If every visible value is negative, the maximum stays -1 and the
            // axis top becomes 0.
            if (mYMinValue == -1 && chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY() >= 0) {
                mYMinValue = chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY();
            }
            if (mYMinValue >= chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY()) {
                mYMinValue = chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY();
            }
            if (mYMaxValue == -1 && chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY() > 0) {
                mYMaxValue = chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY();
            }
            if (mYMaxValue < chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY()) {
                mYMaxValue = chart.getLineData().getDataSets().get(0).getEntryForIndex(i).getY();
            }
        }
        String minVAlueStr = "=====y min==" + mYMinValue;
        String maxVAlueStr = "=====y max==" + mYMaxValue;
        // Worked example: visible values from 2.3 to 6.8 pass 1.8 to setAxisMinimum and 7.8 to setAxisMaximum. A minimum of
        // exactly 0 is passed unchanged, so the lower bound is not pushed below zero.
        if (mYMinValue == 0) {
            leftAxis.setAxisMinimum(mYMinValue);
        } else
            leftAxis.setAxisMinimum(mYMinValue - 0.5f);
        leftAxis.setAxisMaximum(mYMaxValue + 1);
        // The chart is told its data changed and is redrawn, so the new axis limits take effect at
        // once.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * This method has to initialize the views
     */
    private void initializeViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mshowGridinfo = (GridView) findViewById(R.id.gridinfo);

        // Product type picks the toolbar drawable and status bar colour here, the date-field
        // colours below, and the line and fill colours in generateDataLine.
        if (productType.equalsIgnoreCase("AgriFog")) {
            toolbar.setBackground(getResources().getDrawable(R.drawable.gradient_app_bg));
            setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        } else {
            toolbar.setBackground(getResources().getDrawable(R.drawable.toolbar_app_bg));
            setStatusBarColor(getResources().getColor(R.color.cfog_colorPrimary));
        }

        // Maps sensorType to a title string. A type with no match leaves the title empty.
        String title = "";
        if (sensorType.equalsIgnoreCase("ph")) {
            title = getString(R.string.ph);
        } else if (sensorType.equalsIgnoreCase("do")) {
            title = getString(R.string.dokey);
        } else if (sensorType.equalsIgnoreCase("ammonia")) {
            title = getString(R.string.ammonia);
        } else if (sensorType.equalsIgnoreCase("temperature")) {
            title = getString(R.string.soil_temperature);
        } else if (sensorType.equalsIgnoreCase("Signal Strength")) {
            title = getString(R.string.signal_strength);
        } else if (sensorType.equalsIgnoreCase("Battery")) {
            title = getString(R.string.batery);
        } else if (sensorType.equalsIgnoreCase("Solar")) {
            title = getString(R.string.solar);
        } else if (sensorType.equalsIgnoreCase("Ambient Temperature")) {
            title = getString(R.string.ambient_temp);
        } else if (sensorType.equalsIgnoreCase("humidity")) {
            title = getString(R.string.humidity);
        } else if (sensorType.equalsIgnoreCase("moisture")) {
            title = getString(R.string.soil_moisture);
        } else if (sensorType.equalsIgnoreCase("water level")) {
            title = getString(R.string.standingWaterLevel);
        } else if (sensorType.equalsIgnoreCase("salinity")) {
            title = getString(R.string.salinity);
        } else if (sensorType.equalsIgnoreCase("tds")) {
            title = getString(R.string.tds);
        } else if (sensorType.equalsIgnoreCase("turbidity")) {
            title = getString(R.string.turbidity);
        }
        // The title is set before setSupportActionBar installs the toolbar, and the up arrow is
        // enabled so that the home item finishes the activity.
        setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // isPortrait is false only when the orientation is undefined. A landscape start still sets
        // it to true, and only onConfigurationChanged sets it to false for landscape.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
            isPortrait = false;
        } else {
            isPortrait = true;
        }

        /**
         * Date pick up fields
         */
        mFromDateTextView = (TextView) findViewById(R.id.from_date_selection_display);
        mToDateTextView = (TextView) findViewById(R.id.to_date_selection_display);
        okBtnTV = (TextView) findViewById(R.id.ok_button);

        // The default range is the last seven days. The text form goes to mFromDate and mToDate,
        // and the millisecond form goes to fromTime and toTime.
        mFromDate = Utils.getDayBeforeDate(exactTimeFormat, 7);
        mToDate = Utils.getToday(exactTimeFormat);

        // 7 * 24 * 60 * 60 * 1000 equals 604,800,000. This fits in an int, so the int arithmetic
        // does not overflow before the subtraction from the long.
        fromTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        toTime = System.currentTimeMillis();

        /***
         * default taken last 7 days
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        Date date = null;
        date = new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
        mFromDateTextView.setText(dateFormat.format(date));
        mToDateTextView.setText(dateFormat.format(new Date()));

        // Each background is cast to GradientDrawable, so the layouts must give these three views
        // shape drawables, or the cast throws.
        if (productType.equalsIgnoreCase("AgriFog")) {
            ((GradientDrawable) mFromDateTextView.getBackground()).
                    setColor(getResources().getColor(R.color.colorPrimaryDark));
            ((GradientDrawable) mToDateTextView.getBackground()).
                    setColor(getResources().getColor(R.color.colorPrimaryDark));
            ((GradientDrawable) okBtnTV.getBackground()).
                    setColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            ((GradientDrawable) mFromDateTextView.getBackground()).
                    setColor(getResources().getColor(R.color.cfog_colorPrimary));
            ((GradientDrawable) mToDateTextView.getBackground()).
                    setColor(getResources().getColor(R.color.cfog_colorPrimary));
            ((GradientDrawable) okBtnTV.getBackground()).
                    setColor(getResources().getColor(R.color.cfog_colorPrimary));
        }

        // Each field passes its index (0 for from, 1 for to) so that showDatePicker knows which
        // field to preset and which maximum date to allow.
        mFromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcurretEditText = mFromDateTextView;
                showDatePicker(0, mFromDateTextView);
            }
        });

        mToDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcurretEditText = mToDateTextView;
                showDatePicker(1, mToDateTextView);
            }
        });

        // OK refetches with the range last stored by the picker callbacks, but only if
        // compareDates accepts the two fields.
        okBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!compareDates()) {
                    Utilities.showToast(HistoryGraphActivity.this,
                            HistoryGraphActivity.this.getString(R.string.dates_validation_message));
                } else {
                    chart.setVisibility(View.GONE);
                    ProgressDialogUtils.showDialog(HistoryGraphActivity.this,
                            HistoryGraphActivity.this.getResources().getColor(R.color.white),
                            HistoryGraphActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                    fetchHistoryDataFromServer();
                }
            }
        });

        // The light typeface is loaded once and reused for the x, left and right axis labels in
        // showChart.
        mTf = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Utils.overrideFonts(this, getWindow().getDecorView().findViewById(android.R.id.content));
        // The chart is looked up here. Because onConfigurationChanged calls this method again
        // after swapping layouts, chart always refers to the current layout.
        chart = (LineChart) findViewById(R.id.chart1);
    }

    /**
     * Returns true when the two timestamps in exactTimeFormat are more than one hour (3,600,000
     * ms) apart. For example, 90 minutes gives 5,400,000 and true, while exactly one hour gives
     * false, and so does any parse failure.
     */
    private boolean isAdd(String dateS, String DateE) {
        /**
         * This will convert Date String to Date format
         */
        boolean isAddNext = false;
        DateTimeFormatter formatter = DateTimeFormat.forPattern(exactTimeFormat);
        try {
            BaseDateTime dateTime = formatter.parseDateTime(dateS);
            BaseDateTime endTime = formatter.parseDateTime(DateE);

            if (endTime.getMillis() - dateTime.getMillis() > 3600000) {
                isAddNext = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAddNext;
    }

    /**
     * True when the screen size bucket is large or bigger. It is static, so it can be called with
     * any Context.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void loadCacheData() {
        // Both showHistoryData and showHistoryDatas write this key, so the cached elements are of
        // whichever type was stored last.
        List data = mCacheHelper.getObject("cfog_history_chaet_data" + sensorType);
        platfromhistoryEntityList = data;
        if (platfromhistoryEntityList != null && platfromhistoryEntityList.size() > 0) {
            // An empty or missing cache shows a toast and draws nothing. Otherwise DoinBackgrounds
            // draws the chart from its onPostExecute on the main thread.
            new DoinBackgrounds(sensorType).execute();
        } else {
            Toast.makeText(this, getString(R.string.no_chart_data_available), Toast.LENGTH_SHORT).show();
            try {
                if (progressDialogue != null && progressDialogue.isShowing())
                    progressDialogue.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param graphCharts set the data members from the line chart;
     */
    private void showChart(LineChart graphCharts, String type) {
        // Grid background, description and legend are turned off, so only the axes, the lines and
        // the fills are drawn.
        graphCharts.setDrawGridBackground(false);
        graphCharts.getDescription().setEnabled(false);
        graphCharts.getLegend().setEnabled(false);

        XAxis xAxis = graphCharts.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceMin(0f);
        xAxis.setSpaceMin(0f);
        // Ten x labels are drawn on tablets or in landscape and five otherwise. Passing true
        // forces exactly that many, evenly spaced.
        if (isTablet(this) || this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            xAxis.setLabelCount(10, true);
        else
            xAxis.setLabelCount(5, true);

        xAxis.setTextColor(Color.BLACK);

        // Turns an x value (epoch milliseconds) into a label. mPreviousDay and mPreviousHour carry
        // over between calls, so a label depends on the one drawn before it: a new day shows
        // "dd/MM HH:mm", a new hour on the same day shows "HH:mm", and the same day and hour shows
        // an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            public int mPreviousDay;
            public int mPreviousHour;
            private SimpleDateFormat mFormat = new SimpleDateFormat("dd MMM HH:mm");

            @Override
            public String getFormattedValue(float value) {

                long millis = (long) value;

                String temp = "";
                try {
                    Calendar mCalendar = Calendar.getInstance();
                    Date date = new Date(millis);
                    mCalendar.setTime(date);


                    int mYear = mCalendar.get(Calendar.YEAR);
                    int mMonth = mCalendar.get(Calendar.MONTH) + 1;
                    int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                    int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                    int mMinute = mCalendar.get(Calendar.MINUTE);

                    // with more than 7.5 days visible only the date is shown
                    if (graphCharts.getVisibleXRange() > 6.48E08F) {
                        temp = String.format(Locale.ENGLISH, "%02d/%02d", mDay, mMonth);
                    } else {
                        if (mPreviousDay != mDay) {
                            temp = String.format(
                                    Locale.ENGLISH,
                                    "%02d/%02d %02d:%02d",
                                    mDay,
                                    mMonth,
                                    mHour,
                                    mMinute);
                        } else {
                            if (mPreviousHour != mHour) {
                                temp = String.format(Locale.ENGLISH, "%02d:%02d", mHour, mMinute);
                            }
                        }
                        mPreviousDay = mDay;
                        mPreviousHour = mHour;
                    }

                } catch (Exception e) {
                    // A formatting failure leaves the label empty.
                    e.getMessage();
                }
                return temp;
            }
        });
        leftAxis = graphCharts.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Up to ten left-axis labels, not forced. Granularity is enabled so that zooming does not
        // produce labels closer than the granularity step.
        leftAxis.setGranularityEnabled(true);
        leftAxis.setLabelCount(10, false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The label shows at most two decimals and drops trailing zeros. For example,
                // 3.14159 becomes "3.14" and 2.0 becomes "2".
                DecimalFormat df = new DecimalFormat("##.##");
                String s = "";
                s = df.format(value);
                return s + "";
            }
        });
        leftAxis.setTextColor(Color.BLACK);
        // Tablets get larger axis text and extra offsets around the plot.
        if (isTablet(this)) {
            xAxis.setTextSize(16f);
            leftAxis.setTextSize(16f);
            graphCharts.setExtraBottomOffset(5);
            graphCharts.setExtraLeftOffset(5);
            graphCharts.setExtraTopOffset(60);
        }

        // The right axis is configured but disabled, so only the left axis shows values.
        YAxis rightAxis = graphCharts.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setEnabled(false);
        rightAxis.setLabelCount(60, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        // The data is rebuilt from platfromhistoryEntityList on every call. setData has to come
        // before getData on the line below, or there would be no data to enable highlighting on.
        dataSet = generateDataLine(type);
        graphCharts.setData(dataSet);
        graphCharts.animateX(1000);
        graphCharts.setTouchEnabled(true);
        graphCharts.getData().setHighlightEnabled(true);
        // Tap selections go to chartValueSelectedListener, and gestures come back to this
        // activity, where gesture end rescales the y axis.
        graphCharts.setOnChartValueSelectedListener(chartValueSelectedListener);
        graphCharts.setOnChartGestureListener(this);
    }

    /**
     * @param i         0 for the from date, 1 for the to date
     * @param textField The text field will get user data.
     */
    private void showDatePicker(int i, TextView textField) {

        try {

            // The picker opens on the date already shown in the chosen field. If the field cannot
            // be parsed, the exception is logged and no dialog appears.
            Calendar date = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MMM dd, yyyy", Locale.ENGLISH);
            Date selectedDate = null;
            if (i == 0) {
                selectedDate = sdf.parse(mFromDateTextView.getText().toString());
            } else {
                selectedDate = sdf.parse(mToDateTextView.getText().toString());
            }

            date.setTime(selectedDate);

            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dateDialog = new DatePickerDialog(this,
                    (view, year1, monthOfYear, dayOfMonth1) -> {

                        // Builds a zero-padded dd/MM/yyyy string. monthOfYear is zero-based, so
                        // day 5, monthOfYear 2 and year Y give "05/03/Y" before
                        // getFormattedMonthDate converts it for the field.
                        String date1 = "" + (dayOfMonth1 >= 10 ? dayOfMonth1 : "" + 0 + dayOfMonth1);
                        date1 += "/" + ((monthOfYear > 8) ? "" + (monthOfYear + 1) : "" + 0 + (monthOfYear + 1));
                        date1 += "/" + year1;
                        date1 = Utilities.getFormattedMonthDate(date1);
                        textField.setText(date1);
                        // Both fields are re-read after the chosen one is set, so the millisecond
                        // and text ranges always match what is shown. Nothing is fetched until OK
                        // is pressed.
                        refreshDataiNmillis(Utilities.convertStringDateToMillis(mFromDateTextView.getText().toString(), "MMM dd, yyyy", false),
                                Utilities.convertStringDateToMillis(mToDateTextView.getText().toString(), "MMM dd, yyyy", false));
                        refreshData(Utilities.getTime(mFromDateTextView.getText().toString(), "MMM dd, yyyy", exactTimeFormat, false),
                                Utilities.getTime(mToDateTextView.getText().toString(), "MMM dd, yyyy", exactTimeFormat, false));

                    }, year, month, dayOfMonth);
            // The to picker allows dates up to now, and the from picker only up to yesterday, so
            // the from field cannot be set to today.
            if (i == 1) {
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(sdf.parse(mToDateTextView.getText().toString()));

                dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            } else {
                Calendar cal2 = Calendar.getInstance();
                cal2.add(Calendar.DATE, -1);

                dateDialog.getDatePicker().setMaxDate(cal2.getTimeInMillis());

            }
            dateDialog.show();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Shows the values at the selected chart point and colours
     * the data set's circles by the value's range
     */
    OnChartValueSelectedListener chartValueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            List<InfoItem> data = new ArrayList<>();
            long x = 0;
            // The highlight x is the epoch millisecond value from getMils. It is shown with month
            // first, in the device's default zone.
            x = (long) h.getX();

            Date date = new Date(x);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String textToShow = sdf.format(date);

            data.add(new InfoItem(getString(R.string.time_camelcase), textToShow));
            // For "pondhistory", each set is searched for the first entry with exactly the tapped
            // x, and its value is labelled by set index in the order generateDataLine added the
            // sets.
            if (sensorType != null && sensorType.equalsIgnoreCase("pondhistory"))
            {
                for (int i = 0; i < dataSet.getDataSetCount(); i++) {
                    IDataSet valuesItem = dataSet.getDataSets().get(i);
                    for (int j = 0; j < valuesItem.getEntryCount(); j++) {
                        if (h.getX() == valuesItem.getEntryForIndex(j).getX()) {
                            InfoItem item = null;
                            if (i == 0) {
                                item = new InfoItem("DO Levels", valuesItem.getEntryForIndex(j).getY() + "");
                            } else if (i == 1) {
                                item = new InfoItem("pH Levels", valuesItem.getEntryForIndex(j).getY() + "");
                            } else if (i == 2) {
                                item = new InfoItem("Temperature", valuesItem.getEntryForIndex(j).getY() + "");
                            } else if (i == 3) {
                                DecimalFormat df = new DecimalFormat("##.##");
                                item = new InfoItem("Ammonia", df.format(valuesItem.getEntryForIndex(j).getY()) + "");
                            }
                            String v = "============vlaues===" + valuesItem.getEntryForIndex(j).getY();
                            data.add(item);
                            break;
                        }
                    }
                }

            } else {
                InfoItem item = null;

                // Each single-sensor type pairs its title with a unit suffix and a value of at
                // most two decimals. Any type with no match shows sensorType itself as the label,
                // with a degrees Celsius suffix.
                if (sensorType.equalsIgnoreCase("ph")) {
                    String title = getString(R.string.ph);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " moles/L");
                } else if (sensorType.equalsIgnoreCase("do")) {
                    String title = getString(R.string.dokey);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " mg/L");
                } else if (sensorType.equalsIgnoreCase("ammonia")) {
                    String title = getString(R.string.ammonia);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " mg/L");
                } else if (sensorType.equalsIgnoreCase("Signal Strength")) {
                    String title = getString(R.string.signal_strength);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " dBm");
                } else if (sensorType.equalsIgnoreCase("Battery")) {
                    String title = getString(R.string.batery);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " Volts");
                } else if (sensorType.equalsIgnoreCase("Solar")) {
                    String title = getString(R.string.solar);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " Volts");
                } else if (sensorType.equalsIgnoreCase("moisture")) {
                    String title = getString(R.string.soil_moisture);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " %");
                } else if (sensorType.equalsIgnoreCase("humidity")) {
                    String title = getString(R.string.humidity);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " %");
                } else if (sensorType.equalsIgnoreCase("Ambient Temperature")) {
                    String title = getString(R.string.ambient_temp);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + "\u00b0C");
                } else if (sensorType.equalsIgnoreCase("water level")) {
                    String title = getString(R.string.standingWaterLevel);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " Cm");
                } else if (sensorType.equalsIgnoreCase("salinity")) {
                    String title = getString(R.string.salinity);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " ppt");
                } else if (sensorType.equalsIgnoreCase("tds")) {
                    String title = getString(R.string.tds);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " ppm");
                } else if (sensorType.equalsIgnoreCase("turbidity")) {
                    String title = getString(R.string.turbidity);
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(title, df.format(h.getY()) + " NTU");
                } else {
                    DecimalFormat df = new DecimalFormat("##.##");
                    item = new InfoItem(sensorType, df.format(h.getY()) + "\u00b0C");
                }
                data.add(item);
            }
            // The grid only appears once there is something to show. The time item is always
            // present, so it appears on every selection.
            if (data.size() > 0) {
                mshowGridinfo.setAdapter(new GridAdapterInfo(HistoryGraphActivity.this, data));
                mshowGridinfo.setVisibility(View.VISIBLE);
            }
            // Colour passed to setHighLightColor for each reading: pH in (0,7) is yellow and [7,10) is green. DO
            // in [3,5) is yellow and [5,10) is green. Ammonia in (0,0.02) is green. Temperature in
            // (18,32) is yellow. Every other reading of these four types, including pH of exactly
            // 10 and DO below 3, falls through to red. Any other sensor type returns without a
            // change.
            if (doLevelsDataSet != null) {
                if (!sensorType.equalsIgnoreCase("temperature")) {
                    if (sensorType.equalsIgnoreCase("ph")) {
                        if (0 < h.getY() && h.getY() < 7) {
                            doLevelsDataSet.setHighLightColor(Color.YELLOW);
                            return;
                        } else if (7 <= h.getY() && h.getY() < 10) {
                            doLevelsDataSet.setHighLightColor(Color.GREEN);
                            return;
                        } else if (h.getY() > 10) {
                        }
                    } else if (sensorType.equalsIgnoreCase("do")) {
                        if (0 < h.getY() && h.getY() < 3) {
                            // red color
                        } else if (3 <= h.getY() && h.getY() < 5) {
                            doLevelsDataSet.setHighLightColor(Color.YELLOW);
                            return;
                        } else if (5 <= h.getY() && h.getY() < 10) {
                            doLevelsDataSet.setHighLightColor(Color.GREEN);
                            return;
                        }
                    } else if (sensorType.equalsIgnoreCase("ammonia")) {
                        if (0 < h.getY() && h.getY() < 0.02) {
                            doLevelsDataSet.setHighLightColor(Color.GREEN);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    if (18 < h.getY() && h.getY() < 32) {
                        doLevelsDataSet.setHighLightColor(Color.YELLOW);
                        return;
                    }
                }
                doLevelsDataSet.setHighLightColor(Color.RED);
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        try {
            // Runs after each pan or zoom. Any exception while scanning is printed, and the axis
            // keeps its previous limits.
            getMinYAxis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // Keeps only the horizontal factor, as reported for the current scale step.
        mCurrentScale = scaleX;
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    /**
     * @param newConfig the new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Landscape and portrait each load their own layout. Any other value keeps the current
        // one, but the views are rebound in every case.
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                isPortrait = false;
                setContentView(R.layout.graph_land);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                isPortrait = true;
                setContentView(R.layout.history_graph_layout);

                break;
        }

        // Rebinding also resets the date fields and both ranges to the last seven days and
        // re-registers the click listeners.
        initializeViews();

        // The chart is redrawn from data already held, without a new request. It is drawn once for
        // each non-empty list.
        if (historyEntityList != null && historyEntityList.size() > 0) {
            showGraphDialog(sensorType);
        }
        if (platfromhistoryEntityList != null && platfromhistoryEntityList.size() > 0) {
            showGraphDialog(sensorType);
        }
    }

    /**
     * Stores the range as text in exactTimeFormat.
     */
    public void refreshData(String date1, String date2) {
        mFromDate = date1;
        mToDate = date2;
    }

    /**
     * Stores the range in epoch milliseconds for the next presenter request.
     */
    public void refreshDataiNmillis(long date1, long date2) {
        fromTime = date1;
        toTime = date2;
    }

    /**
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;

    }

    /**
     * Passes the two dates and the type index as arguments to HistoryDataSelectionFragment and
     * shows it through the framework fragment manager.
     */
    public void showEditDialog(String date1, String date2, int i) {
        DialogFragment newFragment = new HistoryDataSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromDate", date1);
        bundle.putString("toDate", date2);
        bundle.putInt("type", i);
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "ialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records when the screen last came to the foreground.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void showError(String errorMsg) {
        // The progress dialog is dismissed, the chart hidden before the fetch is shown again and
        // the message is displayed.
        ProgressDialogUtils.dismissDialog();
        chart.setVisibility(View.VISIBLE);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showHistoryData(List<HistoryEntity> historyEntity) {
        // The list is cached before it is checked, so even an empty result replaces the old cache
        // entry.
        ProgressDialogUtils.dismissDialog();
        mCacheHelper.putObject("cfog_history_chaet_data" + sensorType, historyEntity);
        historyEntityList = historyEntity;

        // A non-empty list is sorted off the main thread by DoinBackground, then drawn. An empty
        // result only shows a toast and leaves the chart hidden.
        if (historyEntityList != null && historyEntityList.size() > 0) {
            new DoinBackground(sensorType).execute();
        } else {
            Toast.makeText(this, getString(R.string.no_chart_data_available), Toast.LENGTH_SHORT).show();
            try {
                if (progressDialogue != null && progressDialogue.isShowing())
                    progressDialogue.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showHistoryDatas(List<PlatformSensorLog> historyEntity) {
        ProgressDialogUtils.dismissDialog();
        // Caches the platform logs under the same sensor key that loadCacheData reads.
        mCacheHelper.putObject("cfog_history_chaet_data" + sensorType, historyEntity);
        platfromhistoryEntityList = historyEntity;

        // Unlike showHistoryData, there is no sort step: the list is drawn in the order it
        // arrived.
        if (platfromhistoryEntityList != null && platfromhistoryEntityList.size() > 0) {
            chart.setVisibility(View.VISIBLE);
            if (progressDialogue != null && progressDialogue.isShowing())
                progressDialogue.dismiss();
            if (platfromhistoryEntityList != null && platfromhistoryEntityList.size() > 0) {
                showGraphDialog(sensorType);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_chart_data_available), Toast.LENGTH_SHORT).show();
            try {
                if (progressDialogue != null && progressDialogue.isShowing())
                    progressDialogue.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws on the activity's chart, which showChart configures and fills from
     * platfromhistoryEntityList.
     */
    private void showGraphDialog(String type) {
        showChart(chart, type);
    }

    /**
     * Sorts historyEntityList off the main thread, then draws the chart on the main thread.
     */
    class DoinBackground extends AsyncTask<String, Void, Void> {
        private String type;

        DoinBackground(String type) {
            this.type = type;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Sorts in place, oldest first, by comparing the timestamps parsed with the same
            // pattern as exactTimeFormat.
            Collections.sort(historyEntityList, new Comparator<HistoryEntity>() {

                @Override
                public int compare(HistoryEntity historyGraph, HistoryEntity analogSensor) {
                    int count = 0;
                    try {
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        BaseDateTime dateTime = formatter.parseDateTime(historyGraph.getTimestamp());
                        BaseDateTime startDateTime = formatter.parseDateTime(analogSensor.getTimestamp());
                        count = dateTime.compareTo(startDateTime);
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }

                    return count;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute already runs on the main thread, so runOnUiThread runs this Runnable
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.setVisibility(View.VISIBLE);
                    if (progressDialogue != null && progressDialogue.isShowing())
                        progressDialogue.dismiss();

                    if (historyEntityList != null && historyEntityList.size() > 0) {
                        // Draws through showGraphDialog, which reads platfromhistoryEntityList,
                        // not the list sorted above.
                        showGraphDialog(type);
                    }
                }
            });
        }
    }

    /**
     * Does no background work. It exists so that loadCacheData can draw the chart from
     * onPostExecute on the main thread.
     */
    class DoinBackgrounds extends AsyncTask<String, Void, Void> {
        private String type;

        DoinBackgrounds(String type) {
            this.type = type;
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.setVisibility(View.VISIBLE);
                    if (progressDialogue != null && progressDialogue.isShowing())
                        progressDialogue.dismiss();

                    // Draws from the list loadCacheData placed in platfromhistoryEntityList.
                    if (platfromhistoryEntityList != null && platfromhistoryEntityList.size() > 0) {
                        showGraphDialog(type);
                    }
                }
            });
        }
    }

}
