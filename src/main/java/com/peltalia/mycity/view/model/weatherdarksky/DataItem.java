/*
 * Gson model of one weather data point, made of measurements, summary strings and integer time
 * values. Gson fills the fields by name from the keys in @SerializedName, using reflection, not
 * the setters. A key missing from the JSON leaves a numeric field at 0 or 0.0 and a String at
 * null. windSpeed is the one boxed field, so only for it can a missing value be told apart from
 * zero. The getters return the stored values unchanged, and the setters overwrite one field each.
 */
package com.peltalia.mycity.view.model.weatherdarksky;

import com.google.gson.annotations.SerializedName;

/**
 * Has no explicit constructor, so both Gson and callers start from all-default fields.
 */
public class DataItem {

    @SerializedName("apparentTemperatureHigh")
    private double apparentTemperatureHigh;

    @SerializedName("apparentTemperatureHighTime")
    private int apparentTemperatureHighTime;

    @SerializedName("apparentTemperatureLow")
    private double apparentTemperatureLow;

    @SerializedName("apparentTemperatureLowTime")
    private int apparentTemperatureLowTime;

    @SerializedName("apparentTemperatureMax")
    private double apparentTemperatureMax;

    @SerializedName("apparentTemperatureMaxTime")
    private int apparentTemperatureMaxTime;

    @SerializedName("apparentTemperatureMin")
    private double apparentTemperatureMin;

    @SerializedName("apparentTemperatureMinTime")
    private int apparentTemperatureMinTime;

    @SerializedName("cloudCover")
    private double cloudCover;

    @SerializedName("dewPoint")
    private double dewPoint;

    @SerializedName("humidity")
    private double humidity;

    @SerializedName("icon")
    private String icon;

    @SerializedName("moonPhase")
    private double moonPhase;

    @SerializedName("ozone")
    private double ozone;

    @SerializedName("precipIntensity")
    private double precipIntensity;

    @SerializedName("precipIntensityMax")
    private double precipIntensityMax;

    @SerializedName("precipIntensityMaxTime")
    private int precipIntensityMaxTime;

    @SerializedName("precipProbability")
    private double precipProbability;

    @SerializedName("precipType")
    private String precipType;

    @SerializedName("pressure")
    private double pressure;

    @SerializedName("summary")
    private String summary;

    @SerializedName("sunriseTime")
    private int sunriseTime;

    @SerializedName("sunsetTime")
    private int sunsetTime;

    @SerializedName("temperatureHigh")
    private double temperatureHigh;

    @SerializedName("temperatureHighTime")
    private int temperatureHighTime;

    @SerializedName("temperatureLow")
    private double temperatureLow;

    @SerializedName("temperatureLowTime")
    private int temperatureLowTime;

    @SerializedName("temperatureMax")
    private double temperatureMax;

    @SerializedName("temperatureMaxTime")
    private int temperatureMaxTime;

    @SerializedName("temperatureMin")
    private double temperatureMin;

    @SerializedName("temperatureMinTime")
    private int temperatureMinTime;

    @SerializedName("time")
    private int time;

    /**
     * The temperature at "time"; only current and hourly data points carry it.
     */
    @SerializedName("temperature")
    private double temperature;

    @SerializedName("uvIndex")
    private int uvIndex;

    @SerializedName("uvIndexTime")
    private int uvIndexTime;

    @SerializedName("visibility")
    private double visibility;

    @SerializedName("windBearing")
    private int windBearing;

    @SerializedName("windGust")
    private double windGust;

    @SerializedName("windGustTime")
    private int windGustTime;

    /**
     * A Double, so that a missing windSpeed stays null and can be told apart from calm air.
     */
    @SerializedName("windSpeed")
    private Double windSpeed;

    public double getApparentTemperatureHigh() {
        // Getters for primitive fields return 0 or 0.0 for absent keys, so these getters cannot
        // show that a value is missing.
        return apparentTemperatureHigh;
    }

    public int getApparentTemperatureHighTime() {
        return apparentTemperatureHighTime;
    }

    public double getApparentTemperatureLow() {
        return apparentTemperatureLow;
    }

    public int getApparentTemperatureLowTime() {
        return apparentTemperatureLowTime;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public int getApparentTemperatureMaxTime() {
        return apparentTemperatureMaxTime;
    }

    public double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public int getApparentTemperatureMinTime() {
        return apparentTemperatureMinTime;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public String getIcon() {
        // The String getters can return null for keys absent from the JSON.
        return icon;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public double getOzone() {
        return ozone;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public int getPrecipIntensityMaxTime() {
        return precipIntensityMaxTime;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public double getPressure() {
        return pressure;
    }

    public String getSummary() {
        return summary;
    }

    public int getSunriseTime() {
        return sunriseTime;
    }

    public int getSunsetTime() {
        return sunsetTime;
    }

    public double getTemperatureHigh() {
        return temperatureHigh;
    }

    public int getTemperatureHighTime() {
        return temperatureHighTime;
    }

    public double getTemperatureLow() {
        return temperatureLow;
    }

    public int getTemperatureLowTime() {
        return temperatureLowTime;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public int getTemperatureMaxTime() {
        return temperatureMaxTime;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public int getTemperatureMinTime() {
        return temperatureMinTime;
    }

    public double getTemperature() {
        // Returns 0.0 for data points without a temperature key.
        return temperature;
    }

    public int getTime() {
        return time;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public int getUvIndexTime() {
        return uvIndexTime;
    }

    public double getVisibility() {
        return visibility;
    }

    public int getWindBearing() {
        return windBearing;
    }

    public double getWindGust() {
        return windGust;
    }

    public int getWindGustTime() {
        return windGustTime;
    }

    public Double getWindSpeed() {
        // Returns null when the JSON had no windSpeed; unboxing the result into a double then
        // throws NullPointerException.
        return windSpeed;
    }

    public void setApparentTemperatureHigh(double apparentTemperatureHigh) {
        // Setters store the value without checks and change only their own field; a reading's time
        // field has to be set separately.
        this.apparentTemperatureHigh = apparentTemperatureHigh;
    }

    public void setApparentTemperatureHighTime(int apparentTemperatureHighTime) {
        this.apparentTemperatureHighTime = apparentTemperatureHighTime;
    }

    public void setApparentTemperatureLow(double apparentTemperatureLow) {
        this.apparentTemperatureLow = apparentTemperatureLow;
    }

    public void setApparentTemperatureLowTime(int apparentTemperatureLowTime) {
        this.apparentTemperatureLowTime = apparentTemperatureLowTime;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public void setApparentTemperatureMaxTime(int apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public void setApparentTemperatureMinTime(int apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public void setPrecipIntensityMax(double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public void setPrecipIntensityMaxTime(int precipIntensityMaxTime) {
        this.precipIntensityMaxTime = precipIntensityMaxTime;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSunriseTime(int sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(int sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public void setTemperatureHigh(double temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public void setTemperatureHighTime(int temperatureHighTime) {
        this.temperatureHighTime = temperatureHighTime;
    }

    public void setTemperatureLow(double temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public void setTemperatureLowTime(int temperatureLowTime) {
        this.temperatureLowTime = temperatureLowTime;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMaxTime(int temperatureMaxTime) {
        this.temperatureMaxTime = temperatureMaxTime;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTemperatureMinTime(int temperatureMinTime) {
        this.temperatureMinTime = temperatureMinTime;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setUvIndexTime(int uvIndexTime) {
        this.uvIndexTime = uvIndexTime;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public void setWindBearing(int windBearing) {
        this.windBearing = windBearing;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public void setWindGustTime(int windGustTime) {
        this.windGustTime = windGustTime;
    }

    public void setWindSpeed(double windSpeed) {
        // Takes a primitive double, which is boxed on assignment, so this setter can never put
        // windSpeed back to null.
        this.windSpeed = windSpeed;
    }

    @Override
    public String toString() {
        return
                "DataItem{" +
                        "windGust = '" + windGust + '\'' +
                        ",apparentTemperatureMinTime = '" + apparentTemperatureMinTime + '\'' +
                        ",temperatureMax = '" + temperatureMax + '\'' +
                        ",icon = '" + icon + '\'' +
                        ",precipIntensityMax = '" + precipIntensityMax + '\'' +
                        ",windBearing = '" + windBearing + '\'' +
                        ",ozone = '" + ozone + '\'' +
                        ",temperatureMaxTime = '" + temperatureMaxTime + '\'' +
                        ",apparentTemperatureMin = '" + apparentTemperatureMin + '\'' +
                        ",sunsetTime = '" + sunsetTime + '\'' +
                        ",temperatureLow = '" + temperatureLow + '\'' +
                        ",precipType = '" + precipType + '\'' +
                        ",humidity = '" + humidity + '\'' +
                        ",moonPhase = '" + moonPhase + '\'' +
                        ",windSpeed = '" + windSpeed + '\'' +
                        ",apparentTemperatureLowTime = '" + apparentTemperatureLowTime + '\'' +
                        ",sunriseTime = '" + sunriseTime + '\'' +
                        ",apparentTemperatureLow = '" + apparentTemperatureLow + '\'' +
                        ",summary = '" + summary + '\'' +
                        ",precipProbability = '" + precipProbability + '\'' +
                        ",temperatureHighTime = '" + temperatureHighTime + '\'' +
                        ",visibility = '" + visibility + '\'' +
                        ",precipIntensity = '" + precipIntensity + '\'' +
                        ",cloudCover = '" + cloudCover + '\'' +
                        ",temperatureMin = '" + temperatureMin + '\'' +
                        ",apparentTemperatureHighTime = '" + apparentTemperatureHighTime + '\'' +
                        ",pressure = '" + pressure + '\'' +
                        ",dewPoint = '" + dewPoint + '\'' +
                        ",temperatureMinTime = '" + temperatureMinTime + '\'' +
                        ",uvIndexTime = '" + uvIndexTime + '\'' +
                        ",apparentTemperatureMax = '" + apparentTemperatureMax + '\'' +
                        ",temperatureHigh = '" + temperatureHigh + '\'' +
                        ",temperatureLowTime = '" + temperatureLowTime + '\'' +
                        ",apparentTemperatureHigh = '" + apparentTemperatureHigh + '\'' +
                        ",time = '" + time + '\'' +
                        ",precipIntensityMaxTime = '" + precipIntensityMaxTime + '\'' +
                        ",windGustTime = '" + windGustTime + '\'' +
                        ",uvIndex = '" + uvIndex + '\'' +
                        ",apparentTemperatureMaxTime = '" + apparentTemperatureMaxTime + '\'' +
                        "}";
    }
}
