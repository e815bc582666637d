/*
 * Gson data holder for one air-quality reading: each field maps a JSON key through SerializedName,
 * and the getters expose a subset of those fields read-only. Every field is typed Object, so Gson
 * stores whatever JSON type arrives: a Double for numbers, a String for text, a LinkedTreeMap for
 * objects, an ArrayList for arrays, or null when the key is absent. Callers must check the type
 * and cast. Implementing Serializable lets a reading be put into an Intent or Bundle.
 */
package com.peltalia.gurugramsmartsolutions.network.model.airquality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There are no setters; Gson writes the private fields through reflection, and nothing else
 * changes them after parsing.
 */
public class AirQualityReading  implements Serializable {

    @SerializedName("bs")
    @Expose
    private Object batteryStatus;
    @SerializedName("date")
    @Expose
    private Object date;
    @SerializedName("longitude")
    @Expose
    private Object longitude;

    @SerializedName("device_uid")
    @Expose
    private Object deviceUid;

    /**
     * Key matching is exact and case-sensitive: "PM1", "PM25", "PM10", "AQI_IN" and "Noise" match
     * only keys spelled the same way, so a payload sending "pm25" leaves the field null.
     */
    @SerializedName("PM1")
    @Expose
    private Object pM1;
    @SerializedName("PM2")
    @Expose
    private Object pM2;


    @SerializedName("humidity")
    @Expose
    private Object humidity;
    @SerializedName("wind_Max")
    @Expose
    private Object windMax;

    @SerializedName("Noise")
    @Expose
    private Object noise;
    @SerializedName("provider_name")
    @Expose
    private Object providerName;
    @SerializedName("source_timestamp")
    @Expose
    private Object sourceTimestamp;

    @SerializedName("name")
    @Expose
    private Object name;


    @SerializedName("domain_name")
    @Expose
    private Object domainName;

    @SerializedName("AQI_IN")
    @Expose
    private Object aQIIN;
    @SerializedName("stationname")
    @Expose
    private Object stationname;
    @SerializedName("wind_Speed")
    @Expose
    private Object windSpeed;
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("identifier")
    @Expose
    private Object identifier;
    @SerializedName("temp_Max")
    @Expose
    private Object tempMax;
    @SerializedName("temp_Avg")
    @Expose
    private Object tempAvg;

    @SerializedName("last_updated")
    @Expose
    private Object lastUpdated;

    @SerializedName("PM25")
    @Expose
    private Object pM25;
    @SerializedName("latitude")
    @Expose
    private Object latitude;
    @SerializedName("PM10")
    @Expose
    private Object pM10;

    @SerializedName("temperature")
    @Expose
    private Object temperature;

    @SerializedName("wind_Direction")
    @Expose
    private Object windDirection;

    @SerializedName("aqi")
    @Expose
    private Object aqi;
    @SerializedName("temp_Min")
    @Expose
    private Object tempMin;


    /**
     * Returns the raw parsed value; a JSON 42 arrives as Double 42.0, so plain string
     * concatenation shows "42.0" unless the caller formats it.
     */
    public Object getAqi() {
        return aqi;
    }


    public Object getBatteryStatus() {
        return batteryStatus;
    }


    public Object getDeviceUid() {
        return deviceUid;
    }


    public Object getHumidity() {
        return humidity;
    }


    /**
     * Like the other fields, lastUpdated is untyped, so a quoted timestamp comes back as a String
     * while a numeric epoch value comes back as a Double.
     */
    public Object getLastUpdated() {
        return lastUpdated;
    }


    public Object getLatitude() {
        return latitude;
    }


    public Object getLongitude() {
        return longitude;
    }


    public Object getNoise() {
        return noise;
    }


    /**
     * Getter names use a lower-case "pm" while the fields keep an upper-case M; this one reads the
     * value parsed from key "PM1".
     */
    public Object getPm1() {
        return pM1;
    }


    public Object getPm10() {
        return pM10;
    }


    public Object getPm25() {
        return pM25;
    }


    public Object getProviderName() {
        return providerName;
    }


    public Object getStationname() {
        return stationname;
    }


    public Object getStatus() {
        return status;
    }


    public Object getTempAvg() {
        return tempAvg;
    }


    public Object getTempMax() {
        return tempMax;
    }


    public Object getTempMin() {
        return tempMin;
    }


    public Object getWindDirection() {
        return windDirection;
    }


    public Object getWindMax() {
        return windMax;
    }


    public Object getWindSpeed() {
        return windSpeed;
    }

}
