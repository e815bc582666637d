/*
 * Holds one reading set of a device, with each value boxed as a Double. A key the device does not
 * send stays null.
 */
package com.peltalia.mycity.cfog.entities.ponds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One set of readings of a device. Values a device does not measure stay null.
 */
public class SensorLog implements Serializable {

    /**
     * Callers must check for null before unboxing any of these getters, or a NullPointerException
     * follows.
     */
    private Double temperature;
    private Double ambientTemperature;
    private Double ph;
    private Double moisture;
    private Double ambientRelativeHumidity;
    /**
     * "do" is a Java keyword, so the annotation maps the JSON key onto dissolvedOxygen.
     */
    @SerializedName("do")
    private Double dissolvedOxygen;

    public Double getTemperature() {
        return temperature;
    }

    public Double getAmbientTemperature() {
        return ambientTemperature;
    }

    public Double getPh() {
        return ph;
    }

    public Double getMoisture() {
        return moisture;
    }

    public Double getAmbientRelativeHumidity() {
        return ambientRelativeHumidity;
    }

    public Double getDo() {
        return dissolvedOxygen;
    }
}
