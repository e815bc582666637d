/*
 * Maps the current conditions inside a weather item: a type word plus eight Measurement objects,
 * each pairing a value with its unit. Gson fills each object from the key of the same name. A key
 * the server leaves out stays null, so a reader must check each Measurement before calling
 * getValue or getUnits.
 */
package com.peltalia.mycity.service.model.response.atlantisweather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current weather conditions: the type ("cloudy", "clear" ...) and the measured values.
 */
public class Weather {
    /**
     * Free text from the server, not an enum, so an unknown kind arrives unchanged.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The unit travels beside the value, so the reader, not this class, decides how to show or
     * convert it.
     */
    @SerializedName("temperature")
    @Expose
    private Measurement temperature;
    @SerializedName("pressure")
    @Expose
    private Measurement pressure;
    @SerializedName("humidity")
    @Expose
    private Measurement humidity;
    @SerializedName("winddirection")
    @Expose
    private Measurement winddirection;
    @SerializedName("windspeed")
    @Expose
    private Measurement windspeed;
    @SerializedName("clouds")
    @Expose
    private Measurement clouds;
    @SerializedName("precipitation")
    @Expose
    private Measurement precipitation;
    @SerializedName("visibility")
    @Expose
    private Measurement visibility;

    public String getType() {
        return type;
    }

    public Measurement getTemperature() {
        return temperature;
    }

    public Measurement getPressure() {
        return pressure;
    }

    public Measurement getHumidity() {
        return humidity;
    }

    public Measurement getWinddirection() {
        return winddirection;
    }

    public Measurement getWindspeed() {
        return windspeed;
    }

    public Measurement getClouds() {
        return clouds;
    }

    public Measurement getPrecipitation() {
        return precipitation;
    }

    public Measurement getVisibility() {
        return visibility;
    }
}
