package com.peltalia.mycity.service.model.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Home position of the user, as a GeoJSON point ([longitude, latitude]).
 */
public class GeoHomeAddress {
    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }
}
