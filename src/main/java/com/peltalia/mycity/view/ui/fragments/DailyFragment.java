/*
 * Fills one card of the home screen with a single day's forecast, taken from a supplied or cached
 * forecast response. The constructor picks the day by its index in the daily data list.
 * onCreateView binds the layout's views into fields, then setUI sets the margins of two layout
 * blocks for the Malayalam or the other layout, and setWeatherData writes the day's values into
 * the views. Both helpers read the view fields, so they must run after the binding. Tapping
 * anywhere on the card opens WeatherDetailsActivity.
 */
package com.peltalia.mycity.view.ui.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peltalia.grievances.activities.MapListToggleFragment;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.view.model.weatherdarksky.Daily;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;
import com.peltalia.mycity.view.model.weatherdarksky.DataItem;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;
import com.peltalia.mycity.view.ui.weather.WeatherDetailsActivity;
import com.peltalia.mycity.view.utils.WeatherUtils;

import java.text.DecimalFormat;

import org.apache.commons.lang3.text.WordUtils;

/**
 * The host must be a DynamicSectionHomeAppActivity, because setUI casts getActivity() to that type
 * to read the language setting.
 */
public class DailyFragment extends MapListToggleFragment {

    private Daily daily;
    /**
     * Position in daily.getData() of the day shown. Every read in setWeatherData uses it, so it
     * must be below the list size. The no-argument constructor uses 1.
     */
    private int index;
    private DarkWeatherResponse darkWeatherResponse;

    private TextView dateTVID;
    private TextView tempValueTV;
    private TextView weatherTypeTV;
    private TextView windSpeedTV;
    private ImageView weatherImageIV;
    private TextView minTempTV;
    private TextView maxTempTV;
    private TextView sunRiseTV;
    private TextView sunSetTV;
    private TextView summeryTV;
    private ImageView mapIconIV;
    private LinearLayout bottomPartRL;

    private LinearLayout middlePartLL;

    /**
     * The system re-creates the card on the home with this constructor (after a rotation or a
     * restart of the process); it shows the forecast the home cached for WeatherDetailsActivity.
     */
    public DailyFragment() {
        // Index 1 selects the second entry of the daily list. The other constructor calls getDaily
        // on the cached object at once, so the cache must already hold the response.
        this(new CacheHelper<>(BaseApplication.getInstance(), DarkWeatherResponse.class).getObject("weather_response"), 1);
    }

    public DailyFragment(DarkWeatherResponse darkWeatherResponse, int index) {
        this.darkWeatherResponse = darkWeatherResponse;
        this.daily = darkWeatherResponse.getDaily();
        this.index = index;
    }

    /**
     * Sets the margins of the bottom and middle blocks in pixels, converting from dp values.
     * Malayalam gets tighter vertical spacing.
     */
    private void setUI() {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomPartRL
                .getLayoutParams();

        // Density converts dp to pixels as (int)(dp * scale + 0.5f), which rounds to the nearest
        // pixel. With scale 2.0, 10 dp gives (int)20.5 = 20 px and 15 dp gives (int)30.5 = 30 px.
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        int margins = 0;
        int marginSides = 0;
        // Both branches use 10 dp side margins. Malayalam gets 5 dp above and below. The other
        // branch uses 15 dp above and the 10 dp side value below.
        if(((DynamicSectionHomeAppActivity)getActivity()).isInMalayalam()) {
            marginSides = (int) (10 * scale + 0.5f);
            margins = (int) (5 * scale + 0.5f);
            params.leftMargin = marginSides;
            params.rightMargin = marginSides;
            params.topMargin = margins;
            params.bottomMargin = margins;
        }
        else {
            marginSides = (int) (10 * scale + 0.5f);
            margins = (int) (15 * scale + 0.5f);
            params.leftMargin = marginSides;
            params.rightMargin = marginSides;
            params.topMargin = margins;
            params.bottomMargin = marginSides;
        }

        // Setting the params back and invalidating the view makes the new margins apply on the
        // next layout and draw.
        bottomPartRL.setLayoutParams(params);
        bottomPartRL.invalidate();

        //middle part
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) middlePartLL
                .getLayoutParams();

        int margins1 = 0;
        int marginSides1 = 0;
        if(((DynamicSectionHomeAppActivity)getActivity()).isInMalayalam()) {
            // 0 * scale + 0.5f truncates to 0, so the middle block has no side or bottom margin.
            // Only its top margin differs: 5 dp for Malayalam and 15 dp otherwise.
            marginSides1 = (int) (0 * scale + 0.5f);
            margins1 = (int) (5 * scale + 0.5f);
            params1.leftMargin = marginSides1;
            params1.rightMargin = marginSides1;
            params1.topMargin = margins1;
            params1.bottomMargin = marginSides1;
        }
        else {
            marginSides1 = (int) (0 * scale + 0.5f);
            margins1 = (int) (15 * scale + 0.5f);
            params1.leftMargin = marginSides1;
            params1.rightMargin = marginSides1;
            params1.topMargin = margins1;
            params1.bottomMargin = marginSides1;
        }

        middlePartLL.setLayoutParams(params1);
        middlePartLL.invalidate();
    }

    /**
     * Writes the chosen day's values into the bound views. Every value comes from the same entry,
     * daily.getData().get(index).
     */
    private void setWeatherData() {

        PorterDuffColorFilter colorFilterDarkGreen =
                new PorterDuffColorFilter(getResources().getColor(R.color.weather_dark_green), PorterDuff.Mode.SRC_ATOP);
        // Tints the map icon dark green. SRC_ATOP keeps the icon's shape and replaces its colour.
        mapIconIV.setColorFilter(colorFilterDarkGreen);

        PorterDuffColorFilter colorFilterLightGreen =
                new PorterDuffColorFilter(getResources().getColor(R.color.weather_light_green_color), PorterDuff.Mode.SRC_ATOP);

        // The pattern EEEE formats the timestamp as the full weekday name.
        dateTVID.setText(
                WeatherUtils.getDate(daily.getData().get(index).getTime(),
                        "EEEE"));

        // One decimal place. The large figure is the day's maximum. Example: 86 °F gives (86 - 32)
        // * 5 / 9 = 30, shown as 30.0 followed by the Celsius sign.
        DecimalFormat decim = new DecimalFormat("0.0");
        // Fahrenheit to Celsius
        tempValueTV.setText(decim.format(
                ((daily.getData().get(index).getTemperatureMax() - 32) * 5 / 9)) + "\u2103");

        // The icon code doubles as the weather text. Hyphens become spaces and each word is
        // capitalised, so partly-cloudy-day shows as Partly Cloudy Day. When the icon is null, the
        // view keeps its layout text.
        if (daily.getData().get(index).getIcon() != null)
            weatherTypeTV.setText(WordUtils.capitalize(daily.getData().get(index).getIcon().replace("-", " ")));
        // Wind is written only when a value is present. It is labelled kph and printed as
        // received.
        if (daily.getData().get(index).getWindSpeed() != null) {
            windSpeedTV.setText(getString(R.string.wind) + " : " +
                    daily.getData().get(index).getWindSpeed() + " kph");
        }

        if (daily.getData().get(index).getIcon() != null) {
            weatherImageIV.setImageResource(WeatherUtils.getIconBasedOnWeatherType(
                    daily.getData().get(index).getIcon()));
        }

        minTempTV.setText(getString(R.string.min_temp) + " " + decim.format
                (((daily.getData().get(index).getTemperatureMin() - 32) * 5 / 9)) + "\u2103");
        maxTempTV.setText(getString(R.string.max_temp) + " " + decim.format
                (((daily.getData().get(index).getTemperatureMax() - 32) * 5 / 9)) + "\u2103");

        // Follows the device's 24-hour setting. H:mm shows 18:05. h:mm aa shows 6:05 with an AM/PM
        // marker, which toUpperCase forces to capitals.
        if (DateFormat.is24HourFormat(getActivity())) {
            sunRiseTV.setText(getString(R.string.sunrise_time) + " " +
                    WeatherUtils.getDate(daily.getData().get(index).getSunriseTime(), "H:mm")
                            .toUpperCase());
            sunSetTV.setText(getString(R.string.sunset_time) + " " +
                    WeatherUtils.getDate(daily.getData().get(index).getSunsetTime(), "H:mm")
                            .toUpperCase());
        } else {
            sunRiseTV.setText(getString(R.string.sunrise_time) + " " +
                    WeatherUtils.getDate(daily.getData().get(index).getSunriseTime(), "h:mm aa")
                            .toUpperCase());
            sunSetTV.setText(getString(R.string.sunset_time) + " " +
                    WeatherUtils.getDate(daily.getData().get(index).getSunsetTime(), "h:mm aa")
                            .toUpperCase());
        }

        summeryTV.setText(getString(R.string.agriculture_alert) + ": " +
                daily.getData().get(index).getSummary());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_daily, container, false);

        dateTVID = (TextView) view.findViewById(R.id.dateTVID);
        tempValueTV = (TextView) view.findViewById(R.id.temperatureValueTVID);
        weatherTypeTV = (TextView) view.findViewById(R.id.weatherTypeTVID);
        windSpeedTV = (TextView) view.findViewById(R.id.windSpeedTVID);
        weatherImageIV = (ImageView) view.findViewById(R.id.weatherImageIVID);
        minTempTV = (TextView) view.findViewById(R.id.minTempTVID);
        maxTempTV = (TextView) view.findViewById(R.id.maxTempTVID);
        sunRiseTV = (TextView) view.findViewById(R.id.sunRiseTVID);
        sunSetTV = (TextView) view.findViewById(R.id.sunSetTVID);
        summeryTV = (TextView) view.findViewById(R.id.summeryTVID);
        mapIconIV = (ImageView) view.findViewById(R.id.mapIconIVID);
        bottomPartRL = (LinearLayout) view.findViewById(R.id.bottomPartRLID);

        middlePartLL = (LinearLayout) view.findViewById(R.id.middlePartLLID);

        // Order matters: the fields bound above must be set before these calls. setUI also needs
        // the fragment to be attached to its host activity.
        setUI();
        setWeatherData();

        // The whole card is the click target. It opens WeatherDetailsActivity with no extras.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WeatherDetailsActivity.class);
                startActivity(i);
            }
        });

        return view;
    }
}
