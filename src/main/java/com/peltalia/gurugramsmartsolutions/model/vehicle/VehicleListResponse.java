/*
 * Wraps a vehicle list reply. Gson fills data from the top-level "data" array, one VehicleLocation
 * per element, and leaves it null when the key is absent.
 */
package com.peltalia.gurugramsmartsolutions.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleListResponse implements Serializable
{

    @SerializedName("data")
    @Expose
    private List<VehicleLocation> data;

    public List<VehicleLocation> getData() {
        return data;
    }

}
