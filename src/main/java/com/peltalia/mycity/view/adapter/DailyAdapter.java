/*
 * Binds one forecast day per row. The weekday label counts forward from today in the given time
 * zone. Temperatures are converted to Celsius with one decimal, and sunrise and sunset follow the
 * device's 12- or 24-hour setting. The summary and icon fill the weather type views.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.TimeUtil;
import com.peltalia.mycity.view.model.weatherdarksky.DataItem;
import com.peltalia.mycity.view.utils.WeatherUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DailyAdapter extends AbstractBaseAdapter<DataItem, DailyViewHolder> {
    private final String timezone;
    private final Context context;

    public DailyAdapter(Context context, String timezone) {
        super(context);
        this.context = context;
        this.timezone = timezone;
    }

    @Override
    public void bindView(int position, DailyViewHolder vh, DataItem item) {
        if (item != null) {

            GregorianCalendar oCalendar = new GregorianCalendar();
            // A null timezone leaves the calendar on the device's default zone.
            if (timezone != null) {
                oCalendar.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            int currentDay = oCalendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and one subtraction wraps it.
            // Example: Friday 6 plus position 3 gives 9, shown as day 2 (Monday). The result stays
            // within 1–7 only while position is at most 7.
            int day = currentDay + position;

            if (day > 7) {
                day -= 7;
            }

            vh.getWeatherDayTxt().setText(TimeUtil.weekDayFormat(day).toUpperCase());
            int min_temp = (int) Math.round(item.getTemperatureMin());

            // Treats the stored value as Fahrenheit: 68.0 gives (68 − 32) × 5 / 9 = 20.0, printed
            // "20.0".
            double min = (item.getTemperatureMin() - 32) * 5 / 9;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            vh.getMinTempVal().setText("" + decimalFormat.format(min));
            vh.getMinTempUnit().setText("℃");

            int max_temp = (int) Math.round(item.getTemperatureMax());
            double max = (item.getTemperatureMax() - 32) * 5 / 9;
            vh.getMaxTempVal().setText("" + decimalFormat.format(max));
            vh.getMaxTempUnit().setText("℃");

            boolean is24hour = DateFormat.is24HourFormat(context);

            // In 12-hour mode, the replace calls upper-case any lower-case am or pm in the
            // formatted time.
            String sunriseTime = is24hour ? WeatherUtils.getDate((long) item.getSunriseTime(), "HH:mm") : WeatherUtils.getDate((long) item.getSunriseTime(), "hh.mm aa").replace("am", "AM").replace("pm", "PM");
            String sunsetTime = is24hour ? WeatherUtils.getDate((long) item.getSunsetTime(), "HH:mm") : WeatherUtils.getDate((long) item.getSunsetTime(), "hh.mm aa").replace("am", "AM").replace("pm", "PM");

            vh.getSunriseTimeVal().setText("" + sunriseTime);
            vh.getSunsetTimeVal().setText("" + sunsetTime);
            String icon = item.getIcon();
            String summary = item.getSummary();
            // Hyphens in the summary become spaces for display; only the icon string picks the
            // image.
            String weatherType = summary.replace("-", " ");
            vh.getWeatherTypeTxt().setText(weatherType);// weather type
            vh.getWeatherImg().setImageResource(WeatherUtils.getIconBasedOnWeatherType(icon));//weather type image
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_list_item;
    }

    @Override
    public DailyViewHolder getViewHolder(View v) {
        return new DailyViewHolder(v);
    }
}
