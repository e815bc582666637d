package com.peltalia.mycity.service.model.response.atlantisweather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.view.model.weatherdarksky.DarkWeatherResponse;

/**
 * The weather of a weather CMS item; sunrise and sunset are epoch seconds.
 */
public class Data {
    @SerializedName("sunrise")
    @Expose
    private long sunrise;
    @SerializedName("sunset")
    @Expose
    private long sunset;
    @SerializedName("weather")
    @Expose
    private Weather weather;
    /**
     * The hourly and daily forecast that the home's weather cards and WeatherDetailsActivity show.
     */
    @SerializedName("forecast")
    @Expose
    private DarkWeatherResponse forecast;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public Weather getWeather() {
        return weather;
    }

    public DarkWeatherResponse getForecast() {
        return forecast;
    }
}
