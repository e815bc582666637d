/*
 * Holds one day of averaged readings for the history graph, one field per measured quantity. The
 * fields are primitives, so a key missing from the JSON leaves its value at 0 rather than null,
 * unlike SensorLog. The class is not Serializable, so it cannot be put in an Intent extra as it
 * stands.
 */
package com.peltalia.mycity.cfog.entities.ponds;

import com.google.gson.annotations.SerializedName;

/**
 * One day's average readings of a pond or farm, as the history graph plots them. date is like
 * "Mar 05".
 */
public class PlatformSensorLog {

    /**
     * Kept as display text; nothing here parses it into a date, so sorting by this string is
     * alphabetical, not by time.
     */
    private String date;
    private float phvalue;
    private float temperature;
    private float humidity;
    private float moisture;
    private float standingwaterlevel;
    /**
     * "do" is a Java keyword, so the annotation maps the JSON key "do" onto dissolvedOxygen; getDo
     * keeps the key's name for callers.
     */
    @SerializedName("do")
    private double dissolvedOxygen;
    private double ammonia;
    private double ambientTemperature;
    private double signalStrength;
    private double battery;
    private double solar;
    private double salinity;
    private double tds;
    private double turbidity;

    public String getDate() {
        return date;
    }

    public float getPhvalue() {
        return phvalue;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getMoisture() {
        return moisture;
    }

    public float getStandingwaterlevel() {
        return standingwaterlevel;
    }

    public double getDo() {
        return dissolvedOxygen;
    }

    public double getAmmonia() {
        return ammonia;
    }

    public double getAmbientTemperature() {
        return ambientTemperature;
    }

    public double getSignalStrength() {
        return signalStrength;
    }

    public double getBattery() {
        return battery;
    }

    public double getSolar() {
        return solar;
    }

    public double getSalinity() {
        return salinity;
    }

    public double getTds() {
        return tds;
    }

    public double getTurbidity() {
        return turbidity;
    }
}
