/*
 * Shows current conditions plus hourly and daily tabs from a DarkWeatherResponse read from the
 * cache under "weather_response"; nothing is fetched here. onCreate binds the views, reads the
 * cache, links the tabs to the pager, fills the header, then builds the pager. setUI must run
 * before setInitializations and loadWeatherReport, which use the bound views. The response must be
 * read before loadWeatherReport and setupViewPager, which show placeholders or skip the pager when
 * it is null.
 */
package com.peltalia.mycity.view.ui.weather;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.view.adapter.WeatherDetailsViewPagerAdapter;
import com.peltalia.mycity.view.model.weatherdarksky.DataItem;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.fragments.WeatherDetailsDailyFragment;
import com.peltalia.mycity.view.ui.fragments.WeatherDetailsHourlyFragment;
import com.peltalia.mycity.view.utils.WeatherUtils;

import java.text.DecimalFormat;

import org.apache.commons.lang3.text.WordUtils;

public class WeatherDetailsActivity extends BaseAppActivity {
    private CacheHelper<DarkWeatherResponse> mCacheHelper;
    private DarkWeatherResponse darkWeatherResponse;
    private boolean isWeatherFullScreen = true;
    private boolean isInCel = false;
    protected TextView temTxt, cityTxt, temp, chanceOfRain, rainValue, windValue, windTxt, tempUnit;
    protected ImageView cloudImg;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected LinearLayout llTabs, llWeatherTop, windLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_details);
        // The notification icon is shown only when the user is logged in and the build flag
        // enables it.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION
                        : false, BuildConfig.SHOW_CALL_EMERGENCY, true, null);
        setUI();
        setInitializations();
        addTabSelectedListener();
        llTabs.setVisibility(View.VISIBLE);
        llWeatherTop.setVisibility(View.VISIBLE);
        loadWeatherReport();
        setupViewPager(viewPager);
    }

    private void setInitializations() {
        mCacheHelper = new CacheHelper<>(this, DarkWeatherResponse.class);
        darkWeatherResponse = mCacheHelper.getObject("weather_response");
        // The link is made before the pager has an adapter; TabLayout picks up the adapter and its
        // page titles when setupViewPager sets it.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadWeatherReport() {
        windLayout.setVisibility(View.VISIBLE);
        // With nothing cached the header shows N/A placeholders, and setupViewPager later leaves
        // the pager without an adapter.
        if (darkWeatherResponse == null) {
            temTxt.setText("");
            windValue.setText(" N/A");
            temp.setText("N/A");
            return;
        }
        DataItem currently = darkWeatherResponse.getCurrently();
        if (currently != null) {
            if (currently.getIcon() != null) {
                // Icon keys are turned into titles, so partly-cloudy-day shows as Partly Cloudy
                // Day.
                temTxt.setText(WordUtils.capitalize(currently.getIcon().replace("-", " ")));
            }
            // A reading of exactly 0 is treated as missing and leaves the text as the layout
            // defines it.
            if (currently.getTemperature() != 0) {
                double temValue = currently.getTemperature();
                int temValueNew = (int) Math.round(temValue);
                DecimalFormat df = new DecimalFormat("0.0");
                // Fahrenheit to Celsius
                double tempCe = (currently.getTemperature() - 32) * 5 / 9;
                // With one decimal place, 77 gives (77 - 32) * 5 / 9 = 25.0, and 50.5 gives
                // 10.277..., shown as 10.3.
                temp.setText(df.format(tempCe));
                // Sets the degree Celsius sign as the unit label.
                tempUnit.setText("\u2103");
            }
            if (currently.getWindSpeed() != 0) {
                // The speed is shown as its raw double with " kph" appended, with no rounding or
                // unit conversion.
                windValue.setText(" " + currently.getWindSpeed() + " kph");
            }
            if (currently.getIcon() != null) {
                cloudImg.setImageResource(WeatherUtils.getIconBasedOnWeatherType(currently.getIcon()));
            }
        } else {
            // A response without a current block gets the same placeholders as a missing cache,
            // plus a long toast.
            temTxt.setText("");
            windValue.setText(" N/A");
            temp.setText("N/A");
            Toast.makeText(this, getResources().getString(R.string.unable_to_fetch), Toast.LENGTH_LONG).show();
        }
    }

    private void setUI() {
        temTxt = findViewById(R.id.cloudy_text);
        cityTxt = findViewById(R.id.peachtree_txt);
        temp = findViewById(R.id.temp_txt);
        chanceOfRain = findViewById(R.id.chance_txt);
        windTxt = findViewById(R.id.wind_txt);
        cloudImg = findViewById(R.id.cloudy_img);
        rainValue = findViewById(R.id.chance_value);
        windValue = findViewById(R.id.wind_value);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        windLayout = findViewById(R.id.wind_layout);
        llTabs = findViewById(R.id.ll_tabs);
        llWeatherTop = findViewById(R.id.ll_weather_top);
        tempUnit = findViewById(R.id.temp_unit);
    }

    private void setupViewPager(ViewPager viewPager) {
        if (darkWeatherResponse == null) {
            return;
        }
        // Hourly is added before daily, which fixes the tab order; the daily page also gets the
        // response's timezone.
        WeatherDetailsViewPagerAdapter adapter = new WeatherDetailsViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WeatherDetailsHourlyFragment(darkWeatherResponse.getHourly()), getString(R.string.hourly));
        adapter.addFragment(new WeatherDetailsDailyFragment(darkWeatherResponse.getDaily(),
                darkWeatherResponse.getTimezone()), getString(R.string.daily));
        viewPager.setAdapter(adapter);
    }

    private void addTabSelectedListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Walks from the TabLayout's first child, the tab strip, to the tab at position and sets a
     * typeface on each TextView inside it. font is a string resource whose value names a file
     * under the assets font/ folder.
     */
    private void changeTabFontStyle(int position, int font) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        ViewGroup vgTab = (ViewGroup) vg.getChildAt(position);
        int tabChildsCount = vgTab.getChildCount();
        for (int j = 0; j < tabChildsCount; j++) {
            View tabViewChild = vgTab.getChildAt(j);
            if (tabViewChild instanceof TextView) {
                // The typeface is loaded from assets again for each TextView found.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + getResources().getString(font));
                ((TextView) tabViewChild).setTypeface(typeface);
            }
        }
    }
}
