/*
 * Fills the home screen's current-conditions card from a forecast response. The top block shows
 * the current data point, and four slots below it show later hourly entries. The constructors keep
 * the response's hourly block and current point. onCreateView binds every view into fields, then
 * calls setWeatherData, which writes into them, and makes the card open WeatherDetailsActivity on
 * tap. Times follow the device's 12- or 24-hour setting, and temperatures are converted from
 * Fahrenheit to Celsius with one decimal.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peltalia.grievances.activities.MapListToggleFragment;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.view.model.weatherdarksky.DataItem;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;
import com.peltalia.mycity.view.model.weatherdarksky.Hourly;
import com.peltalia.mycity.view.ui.weather.WeatherDetailsActivity;
import com.peltalia.mycity.view.utils.WeatherUtils;

import java.text.DecimalFormat;

import org.apache.commons.lang3.text.WordUtils;

public class HourlyFragment extends MapListToggleFragment {

    /**
     * Slots read entries 1 to 4 of this list, so its data needs at least five entries.
     */
    private Hourly hourly;
    private int index;
    private DarkWeatherResponse darkWeatherResponse;
    /**
     * The current data point. It feeds the top block and the summary line.
     */
    private DataItem currently;

    private TextView currentDateTV;
    private TextView currentTempValueTV;
    private TextView currentWeatherTypeTV;
    private TextView currentWindSpeedTV;
    private ImageView currentWeatherImageIV;

    /**
     * Each numbered group of four views is one future slot: time, temperature, icon and weather
     * text. Each slot shows the hourly entry with the same number.
     */
    private TextView futureWTime1TV;
    private TextView futureWTemp1TV;
    private ImageView futureWIcon1IV;
    private TextView futureWType1TV;

    private TextView futureWTime2TV;
    private TextView futureWTemp2TV;
    private ImageView futureWIcon2IV;
    private TextView futureWType2TV;

    private TextView futureWTime3TV;
    private TextView futureWTemp3TV;
    private ImageView futureWIcon3IV;
    private TextView futureWType3TV;

    private TextView futureWTime4TV;
    private TextView futureWTemp4TV;
    private ImageView futureWIcon4IV;
    private TextView futureWType4TV;

    private TextView currentSummeryTV;
    private ImageView mapIconIV;


    /**
     * The system re-creates the card on the home with this constructor (after a rotation or a
     * restart of the process); it shows the forecast the home cached for WeatherDetailsActivity.
     */
    public HourlyFragment() {
        // Passes index 0. The cache must already hold the response, because the other constructor
        // calls getHourly and getCurrently on it at once.
        this(new CacheHelper<>(BaseApplication.getInstance(), DarkWeatherResponse.class).getObject("weather_response"), 0);
    }

    public HourlyFragment(DarkWeatherResponse darkWeatherResponse, int index) {

        this.darkWeatherResponse = darkWeatherResponse;
        this.hourly = darkWeatherResponse.getHourly();
        this.index = index;
        this.currently = darkWeatherResponse.getCurrently();
    }

    /**
     * Fills the current block first, then the four hourly slots in the same pattern, then the
     * summary line.
     */
    private void setWeatherData() {

        PorterDuffColorFilter colorFilterDarkGreen =
                new PorterDuffColorFilter(getResources().getColor(R.color.weather_dark_green), PorterDuff.Mode.SRC_ATOP);
        mapIconIV.setColorFilter(colorFilterDarkGreen);

        PorterDuffColorFilter colorFilterLightGreen =
                new PorterDuffColorFilter(getResources().getColor(R.color.weather_light_green_color), PorterDuff.Mode.SRC_ATOP);

        // True when the device uses a 24-hour clock. It is read once and reused for every time
        // below.
        boolean isTimeFormatSupport = DateFormat.is24HourFormat(getActivity());

        String currentTime = "";
        if (isTimeFormatSupport) {
            currentTime = WeatherUtils.getDate(currently.getTime(),
                    "EEEE, H:mm");
        } else {
            // The 12-hour pattern can yield a lower-case marker, so am and pm are replaced with AM
            // and PM. For example, Monday, 3:05 pm becomes Monday, 3:05 PM.
            String fullDate = WeatherUtils.getDate(currently.getTime(),
                    "EEEE, h:mm a");
            fullDate = fullDate.replace("am", "AM").replace("pm", "PM");
            currentTime = fullDate;
        }

        currentDateTV.setText(currentTime);

        // One decimal place. Example: 59 °F gives (59 - 32) * 5 / 9 = 15, shown as 15.0 with the
        // Celsius sign.
        DecimalFormat decim = new DecimalFormat("0.0");
        // Fahrenheit to Celsius
        currentTempValueTV.setText(decim.format(
                ((currently.getTemperature() - 32) * 5 / 9)) + "\u2103");

        // The icon code becomes the weather text: clear-night shows as Clear Night. When the icon
        // or wind is null, those views keep their layout text.
        if (currently.getIcon() != null)
            currentWeatherTypeTV.setText(WordUtils.capitalize(currently.getIcon().replace("-", " ")));
        if (currently.getWindSpeed() != null) {
            currentWindSpeedTV.setText(getString(R.string.wind) + " : " +
                    currently.getWindSpeed() + " kph");
        }

        if (currently.getIcon() != null) {
            currentWeatherImageIV.setImageResource(WeatherUtils.getIconBasedOnWeatherType(
                    currently.getIcon()));
        }

        // Slot 1 uses hourly entry 1, not entry 0. The slots take entries 1 to 4 in order.
        String strTime1 = "";
        if (isTimeFormatSupport) {
            strTime1 = WeatherUtils.getDate(hourly.getData().get(1).getTime(), "H:mm");
        } else {
            String strTwHr = WeatherUtils.getDate(hourly.getData().get(1).getTime(), "h:mm a");
            strTwHr = strTwHr.replace("am", "AM").replace("pm", "PM");
            strTime1 = strTwHr;
        }

        futureWTime1TV.setText(strTime1);

        futureWTemp1TV.setText(decim.format((
                (hourly.getData().get(1).getTemperature() - 32) * 5 / 9)) + "\u2103");

        // Slot icons get the light-green tint, and only when an icon is set. The
        // current-conditions icon is left untinted.
        if (hourly.getData().get(1).getIcon() != null) {
            futureWIcon1IV.setImageResource(WeatherUtils.getIconBasedOnWeatherType(
                    hourly.getData().get(1).getIcon()));
            futureWIcon1IV.setColorFilter(colorFilterLightGreen);
        }

        // Slot text comes from the entry's summary, not its icon. It goes through the same
        // hyphen-to-space and capitalising step.
        if (hourly.getData().get(1).getSummary() != null) {
            futureWType1TV.setText(WordUtils.capitalize(
                    hourly.getData().get(1).getSummary().replace("-", " ")));
        }


        //2nd Hour

        if (isTimeFormatSupport) {
            futureWTime2TV.setText(WeatherUtils.getDate(hourly.getData().get(2).getTime(), "H:mm"));
        } else {
            String strTwHr = WeatherUtils.getDate(hourly.getData().get(2).getTime(), "h:mm a");
            strTwHr = strTwHr.replace("am", "AM").replace("pm", "PM");
            futureWTime2TV.setText(strTwHr);
        }

        futureWTemp2TV.setText(decim.format(
                ((hourly.getData().get(2).getTemperature() - 32) * 5 / 9)) + "\u2103");

        if (hourly.getData().get(2).getIcon() != null) {
            futureWIcon2IV.setImageResource(WeatherUtils.getIconBasedOnWeatherType(
                    hourly.getData().get(2).getIcon()));
            futureWIcon2IV.setColorFilter(colorFilterLightGreen);
        }

        if (hourly.getData().get(2).getSummary() != null) {
            futureWType2TV.setText(WordUtils.capitalize(
                    hourly.getData().get(2).getSummary().replace("-", " ")));
        }

        //3 Hour

        if (isTimeFormatSupport) {
            futureWTime3TV.setText(WeatherUtils.getDate(hourly.getData().get(3).getTime(), "H:mm"));
        } else {
            String strThreeHr = (WeatherUtils.getDate(hourly.getData().get(3).getTime(), "h:mm a"));
            strThreeHr = strThreeHr.replace("am", "AM").replace("pm", "PM");
            futureWTime3TV.setText(strThreeHr);
        }

        futureWTemp3TV.setText(decim.format(
                ((hourly.getData().get(3).getTemperature() - 32) * 5 / 9)) + "\u2103");

        if (hourly.getData().get(3).getIcon() != null) {
            futureWIcon3IV.setImageResource(WeatherUtils.getIconBasedOnWeatherType(
                    hourly.getData().get(3).getIcon()));
            futureWIcon3IV.setColorFilter(colorFilterLightGreen);
        }

        if (hourly.getData().get(3).getSummary() != null) {
            futureWType3TV.setText(WordUtils.capitalize(
                    hourly.getData().get(3).getSummary().replace("-", " ")));
        }

        //4 Hour

        if (isTimeFormatSupport) {
            futureWTime4TV.setText(WeatherUtils.getDate(hourly.getData().get(4).getTime(), "H:mm"));
        } else {
            String strFourHr = WeatherUtils.getDate(hourly.getData().get(4).getTime(), "h:mm a");
            strFourHr = strFourHr.replace("am", "AM").replace("pm", "PM");
            futureWTime4TV.setText(strFourHr);
        }

        futureWTemp4TV.setText(decim.format(
                ((hourly.getData().get(4).getTemperature() - 32) * 5 / 9)) + "\u2103");

        if (hourly.getData().get(4).getIcon() != null) {
            futureWIcon4IV.setImageResource(WeatherUtils.getIconBasedOnWeatherType(
                    hourly.getData().get(4).getIcon()));
            futureWIcon4IV.setColorFilter(colorFilterLightGreen);
        }

        if (hourly.getData().get(4).getSummary() != null) {
            futureWType4TV.setText(WordUtils.capitalize(
                    hourly.getData().get(4).getSummary().replace("-", " ")));
        }

        // Written only when the current point has a summary. Otherwise the layout's text stays.
        if (currently.getSummary() != null) {
            currentSummeryTV.setText(getString(R.string.agriculture_alert) + ": " + currently.getSummary());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view looked up below must exist in this layout for setWeatherData to fill it.
        View view = inflater.inflate(R.layout.hourly_fragment, container, false);

        currentDateTV = (TextView) view.findViewById(R.id.currentDateTVID);
        currentTempValueTV = (TextView) view.findViewById(R.id.currentTempValueTVID);
        currentWeatherTypeTV = (TextView) view.findViewById(R.id.currentWeatherTypeTVID);
        currentWindSpeedTV = (TextView) view.findViewById(R.id.currentWindSpeedTVID);
        currentWeatherImageIV =
                (ImageView) view.findViewById(R.id.currentWeatherImageIVID);

        futureWTime1TV = (TextView) view.findViewById(R.id.futureWTime1TVID);
        futureWTemp1TV = (TextView) view.findViewById(R.id.futureWTemp1TVID);
        futureWIcon1IV = (ImageView) view.findViewById(R.id.futureWIcon1IVID);
        futureWType1TV = (TextView) view.findViewById(R.id.futureWType1TVID);

        futureWTime2TV = (TextView) view.findViewById(R.id.futureWTime2TVID);
        futureWTemp2TV = (TextView) view.findViewById(R.id.futureWTemp2TVID);
        futureWIcon2IV = (ImageView) view.findViewById(R.id.futureWIcon2IVID);
        futureWType2TV = (TextView) view.findViewById(R.id.futureWType2TVID);

        futureWTime3TV = (TextView) view.findViewById(R.id.futureWTime3TVID);
        futureWTemp3TV = (TextView) view.findViewById(R.id.futureWTemp3TVID);
        futureWIcon3IV = (ImageView) view.findViewById(R.id.futureWIcon3IVID);
        futureWType3TV = (TextView) view.findViewById(R.id.futureWType3TVID);

        futureWTime4TV = (TextView) view.findViewById(R.id.futureWTime4TVID);
        futureWTemp4TV = (TextView) view.findViewById(R.id.futureWTemp4TVID);
        futureWIcon4IV = (ImageView) view.findViewById(R.id.futureWIcon4IVID);
        futureWType4TV = (TextView) view.findViewById(R.id.futureWType4TVID);

        currentSummeryTV = (TextView) view.findViewById(R.id.currentSummeryTVID);
        mapIconIV = (ImageView) view.findViewById(R.id.mapIconIVID);

        // Runs only after all the lookups, because it writes to each bound field.
        setWeatherData();

        // Tapping the card opens WeatherDetailsActivity without extras.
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
