package com.peltalia.mycity.signup.service.usermanagement.responses.userdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GeoJSON point of the user's home: coordinates are [longitude, latitude].
 */
public class GeoHomeAddress {

    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }
}
