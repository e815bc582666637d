/*
 * Renders hourly weather DataItem entries for AbstractBaseAdapter, which takes its row layout from
 * getLayoutId and its holder from getViewHolder, then fills each row with bindView. bindView sets
 * an icon, a Celsius temperature, a clock time in the device's 12- or 24-hour style, and a
 * readable weather type built from the icon name.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.peltalia.mycity.R;
import com.peltalia.mycity.view.model.weatherdarksky.DataItem;
import com.peltalia.mycity.view.utils.WeatherUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class HourlyAdapter extends AbstractBaseAdapter<DataItem, HourlyViewHolder> {
    private final Context context;

    public HourlyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public AbstractBaseAdapter addAllItems(List<DataItem> items) {
        return super.addAllItems(items);
    }


    @Override
    public void bindView(final int position, final HourlyViewHolder holder, final DataItem item) {
        final String icon = item.getIcon();
        holder.getWeatherImg().setImageResource(WeatherUtils.getIconBasedOnWeatherType(icon));
        int temp = (int) Math.round(item.getTemperature());
        DecimalFormat df = new DecimalFormat("0.0");
        // The source temperature is treated as Fahrenheit and converted with (t - 32) * 5 / 9 to
        // one decimal place: 68.0 gives 20.0, and 50.9 gives 18.9 * 5 / 9 = 10.5.
        holder.getWeatherTempTxt().setText(df.format(((item.getTemperature() - 32) * 5 / 9)));
        holder.getWeatherUnitText().setText("℃");
        String temTime;
        // Follows the device clock setting: 24-hour times look like 14:05, and 12-hour times like
        // 02.05 PM with the marker forced to upper case.
        if (DateFormat.is24HourFormat(context))
            temTime = WeatherUtils.getDate(item.getTime(), "HH:mm");
        else
            temTime = WeatherUtils.getDate(item.getTime(), "hh.mm aa").replace("am", "AM").replace("pm", "PM");
        holder.getWeatherTimeTxt().setText("" + temTime);
        String type = item.getIcon();
        // Hyphens become spaces and each word is capitalised, so "partly-cloudy-day" shows as
        // Partly Cloudy Day.
        type = type.replace("-", " ");
        holder.getWeatherTypeText().setText(WordUtils.capitalize(type));

    }

    @Override
    public int getLayoutId() {
        return R.layout.hourly_list_item;
    }

    @Override
    public HourlyViewHolder getViewHolder(View view) {
        return new HourlyViewHolder(view);
    }
}
