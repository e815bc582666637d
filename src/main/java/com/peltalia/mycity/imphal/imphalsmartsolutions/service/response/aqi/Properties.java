/*
 * Gson target for one air-quality device's properties. Every reading, including the numeric ones,
 * is a DataValue wrapper, so each value is read as text through getVal() and parsed by the reader.
 * A key absent from the answer leaves its field null. A key present without val gives a DataValue
 * whose getVal() is null, so both levels need a check.
 */
package com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.aqi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.imphal.imphalsmartsolutions.service.response.DataValue;

/**
 * Readings of an air-quality device; deviceStatus is Active, InActive or another state.
 */
public class Properties {

    /**
     * The identifier arrives as text and, like every field here, may be null.
     */
    @SerializedName("deviceId")
    @Expose
    private DataValue deviceId;

    @SerializedName("deviceStatus")
    @Expose
    private DataValue deviceStatus;

    @SerializedName("label")
    @Expose
    private DataValue label;

    /**
     * Kept as the platform's text; no date parsing happens in this class.
     */
    @SerializedName("lastUpdated")
    @Expose
    private DataValue lastUpdated;

    @SerializedName("provider")
    @Expose
    private DataValue provider;

    /**
     * This index and the pollutant readings below all arrive as text, so "42" must be parsed
     * before any comparison or colouring.
     */
    @SerializedName("aqi")
    @Expose
    private DataValue aqi;

    /**
     * Text as well, and null whenever the device omits it.
     */
    @SerializedName("temperature")
    @Expose
    private DataValue temperature;

    @SerializedName("pm2p5")
    @Expose
    private DataValue pm2p5;

    @SerializedName("o3")
    @Expose
    private DataValue o3;

    @SerializedName("pm10")
    @Expose
    private DataValue pm10;

    @SerializedName("humidity")
    @Expose
    private DataValue humidity;

    @SerializedName("no2")
    @Expose
    private DataValue no2;

    @SerializedName("so2")
    @Expose
    private DataValue so2;

    @SerializedName("co")
    @Expose
    private DataValue co;

    @SerializedName("noiseAverage")
    @Expose
    private DataValue noiseAverage;

    public DataValue getDeviceId() {
        return deviceId;
    }

    public DataValue getDeviceStatus() {
        return deviceStatus;
    }

    public DataValue getLabel() {
        return label;
    }

    public DataValue getLastUpdated() {
        return lastUpdated;
    }

    public DataValue getProvider() {
        return provider;
    }

    public DataValue getAqi() {
        return aqi;
    }

    public DataValue getTemperature() {
        return temperature;
    }

    public DataValue getPm2p5() {
        return pm2p5;
    }

    public DataValue getO3() {
        return o3;
    }

    public DataValue getPm10() {
        return pm10;
    }

    public DataValue getHumidity() {
        return humidity;
    }

    public DataValue getNo2() {
        return no2;
    }

    public DataValue getSo2() {
        return so2;
    }

    public DataValue getCo() {
        return co;
    }

    public DataValue getNoiseAverage() {
        return noiseAverage;
    }
}
