/*
 * Wraps a water quality reply. Gson fills data from the top-level "data" array, one WaterReading
 * per element, and leaves it null when the key is absent.
 */
package com.peltalia.gurugramsmartsolutions.model.waterquality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WaterReadingResponse implements Serializable
{

    @SerializedName("data")
    @Expose
    private List<WaterReading> data = null;

    public List<WaterReading> getData() {
        return data;
    }
}
