/*
 * Shows the current weather for the dashboard section passed in through the launching intent.
 * onCreate reads that section, binds the views, stamps the weekday and clock, then calls
 * callViewTypeListDataAPI, which shows a shimmer placeholder and asks WeatherReportController for
 * a report. The controller answers through onSuccess or onFailure; both swap the shimmer back for
 * the weather layout, and a successful answer is rendered by loadWeatherReport. A broadcast
 * carrying this section's module id, or the retry hook passed to the connectivity check, runs the
 * same fetch again.
 */
package com.peltalia.mycity.view.ui.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.AppLogger;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.atlantisweather.Data;
import com.peltalia.mycity.service.model.response.atlantisweather.WeatherResponse;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.weatherreport.WeatherReportController;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.WeatherReportCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity for Weather Report
 */

public class WeatherReportActivity extends BaseAppActivity implements WeatherReportCallback, Utilities.RetryListener {
    private LinearLayout mWeatherLayout;
    private TextView temTxt, windDirection, visibility_value, windValue, pressure, temp, humdity;
    private TextView titleTV, dayTime, windTxt, sunriseValue, sunsetValue, clouds_value, precipitation_value;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Section taken from the intent extra; its id is the module id sent in the request and matched
     * against refresh broadcasts.
     */
    private DashboardSectionsResponse dynamicSectionObject;
    private boolean isInCel = false;
    private ViewGroup mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_report);
        try {
            // Listens for refresh broadcasts for as long as the activity lives; onDestroy
            // unregisters it, and each step is wrapped so a failed registration does not stop the
            // screen from opening.
            registerReceiver(broadcastReceiver, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The notification icon appears only when the build flag allows it and a user is already
        // logged in.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, true,null);
        // The section must be read before the fetch below, which needs its id, and initViews must
        // come before initUI and the fetch, since both write to the bound views.
        getIntentData();

        initViews();
        initUI();
        callViewTypeListDataAPI();

    }

    private void callViewTypeListDataAPI() {
        // Passes this activity as the retry listener, so retry() can re-run this method when
        // connectivity returns.
        if (Utilities.isOnline(this, mainLayout, this)) {
            mWeatherLayout.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            // Builds a list request capped at the shared API limit and scoped to this section's
            // module id.
            DynamicRecyclerRequest request = new DynamicRecyclerRequest();
            request.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(dynamicSectionObject.getId());
            request.setWhere(where);

            // The activity is the callback, so the result arrives in onSuccess or onFailure, which
            // stop the shimmer.
            WeatherReportController newsController = new WeatherReportController(this);
            newsController.createWeatherReport(WeatherReportActivity.this, request);
        } else {
            // Offline: no request is made, and the layout is shown with whatever its views already
            // hold.
            mWeatherLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Full weekday name in the default locale, for example "Monday".
     */
    private String dayOfTheWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        return sdf.format(d);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse"))
            dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
    }

    /**
     * Twelve-hour clock with a marker, so 14:05 becomes "02:05 PM".
     */
    private String getTimeInAMorPM() {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        Date date = new Date();
        return dateFormat.format(date);

    }

    private void initUI() {
        // Set once when the screen is created; it is not updated while the screen stays open.
        dayTime.setText(dayOfTheWeek() + " " + getTimeInAMorPM());
    }


    /**
     * Binds every view field; the fetch and the callbacks write to these, so this must run first.
     */
    private void initViews() {
        titleTV = findViewById(R.id.title);
        titleTV.setText(getString(R.string.weather));
        visibility_value = findViewById(R.id.visibility_value);
        mainLayout = findViewById(R.id.main_layout);
        temTxt = findViewById(R.id.cloudy_text);
        humdity = findViewById(R.id.humidity_per);
        windDirection = findViewById(R.id.wind_direction_value);
        pressure = findViewById(R.id.pressureper);
        temp = findViewById(R.id.temp_txt);
        dayTime = findViewById(R.id.daytime);
        windTxt = findViewById(R.id.wind_txt);
        sunriseValue = findViewById(R.id.sunraisevalue);
        sunsetValue = findViewById(R.id.sunsetvalue);
        windValue = findViewById(R.id.wind_value);
        precipitation_value = findViewById(R.id.precipitation_value);
        clouds_value = findViewById(R.id.clouds_value);
        shimmerFrameLayout = findViewById(R.id.complaints_all_issues_recyler_view);
        mWeatherLayout = findViewById(R.id.weather_layout);
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Refreshes only when the broadcast names this screen's section, comparing ids without
            // regard to case; while the section is null, every broadcast is ignored.
            if (intent.hasExtra("moduleId")) {
                if (dynamicSectionObject != null && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId"))) {
                    callViewTypeListDataAPI();
                }
            }
        }
    };

    @Override
    public void onSuccess(List<WeatherResponse> weatherResponses) {
        mWeatherLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (weatherResponses != null && weatherResponses != null && weatherResponses.size() > 0) {
            loadWeatherReport(weatherResponses.get(0).getData());
        } else {
            Utilities.showToast(WeatherReportActivity.this, getString(R.string.unable_to_fetch));
        }
    }

    @Override
    public void onFailure(String appErrorMessage) {
        mWeatherLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        Utilities.showToast(WeatherReportActivity.this, getString(R.string.unable_to_fetch));

    }

    /**
     * Fills each field with its value and units, or "N/A" when that measurement is absent. Any
     * exception is logged, which leaves fields not yet reached unchanged.
     */
    private void loadWeatherReport(Data weather) {
        try {
            // With no data only the condition text gets a fixed label, and every other field keeps
            // its previous text.
            if (weather == null) {
                temTxt.setText("Cloudy");
                return;
            }
            if (weather.getWeather() == null) {
                return;
            }
            String description = weather.getWeather().getType();
            // Capitalises the first letter, so "light rain" becomes "Light rain"; an empty type
            // throws here, and the catch below skips the rest.
            description = description.substring(0, 1).toUpperCase() + description.substring(1);
            temTxt.setText(description);
            if (weather.getWeather().getPressure() != null) {
                pressure.setText(String.format("%s %s", weather.getWeather().getPressure().getValue(), weather.getWeather().getPressure().getUnits()));
            } else {
                pressure.setText("N/A");
            }
            if (weather.getWeather().getWinddirection() != null) {
                windDirection.setText(String.format("%s %s", weather.getWeather().getWinddirection().getValue(), weather.getWeather().getWinddirection().getUnits()));
            } else {
                windDirection.setText("N/A");
            }
            if (weather.getWeather().getTemperature() != null) {
                // Unlike the other fields, temperature has no space between value and units, so 28
                // and "C" give "28C".
                temp.setText(String.format("%s%s", weather.getWeather().getTemperature().getValue(), weather.getWeather().getTemperature().getUnits()));
            } else {
                temp.setText("N/A");
            }
            if (weather.getWeather().getHumidity() != null) {
                humdity.setText(String.format("%s %s", weather.getWeather().getHumidity().getValue(), weather.getWeather().getHumidity().getUnits()));
            } else {
                humdity.setText("N/A");
            }
            if (weather.getWeather().getClouds() != null) {
                clouds_value.setText(String.format("%s %s", weather.getWeather().getClouds().getValue(), weather.getWeather().getClouds().getUnits()));
            } else {
                clouds_value.setText("N/A");
            }

            if (weather.getWeather().getPrecipitation() != null) {
                precipitation_value.setText(String.format("%s %s", weather.getWeather().getPrecipitation().getValue(), weather.getWeather().getPrecipitation().getUnits()));
            } else {
                precipitation_value.setText("N/A");
            }
            if (weather.getWeather().getVisibility() != null) {
                visibility_value.setText(String.format("%s %s", weather.getWeather().getVisibility().getValue(), weather.getWeather().getVisibility().getUnits()));
            } else {
                visibility_value.setText("N/A");
            }

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            // Sunrise and sunset arrive as epoch seconds and are multiplied by 1000 into the
            // milliseconds Date expects; the long literal keeps that product in long arithmetic.
            String sunRaise = sdf.format(new Date(weather.getSunrise() * 1000L));

            sunriseValue.setText(String.format("%s", sunRaise));


            String sunSet = sdf.format(new Date(weather.getSunset() * 1000L));
            sunsetValue.setText(String.format("%s", sunSet));

            // A missing wind speed shows the localized "unknown" string instead of "N/A".
            if (weather.getWeather().getWindspeed() == null || windValue == null) {
                windValue.setText(getResources().getString(R.string.unknown));
            } else {
                windValue.setText(String.format("%s %s", weather.getWeather().getWindspeed().getValue(), weather.getWeather().getWindspeed().getUnits()));
            }
        } catch (Exception e) {
            AppLogger.logInfo("Exception", "" + e);
        }
    }

    @Override
    public void retry() {
        // Called through the listener passed to Utilities.isOnline; it repeats the whole fetch.
        callViewTypeListDataAPI();
    }
}
