/*
 * Maps one measured value with its unit. The value is a String even when the server sends a
 * number, so a reader that needs arithmetic parses it, e.g. Double.parseDouble("1012").
 */
package com.peltalia.mycity.service.model.response.atlantisweather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One measured weather value with its units, e.g. 1012 "hPa".
 */
public class Measurement {
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("units")
    @Expose
    private String units;

    public String getValue() {
        return value;
    }

    public String getUnits() {
        return units;
    }
}
