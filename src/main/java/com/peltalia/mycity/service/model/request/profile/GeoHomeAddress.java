package com.peltalia.mycity.service.model.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Home position sent with a profile update, as a GeoJSON point ([longitude, latitude]).
 */
public class GeoHomeAddress {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("coordinates")
    @Expose
    private ArrayList<Double> coordinates;

    public void setType(String type) {
        this.type = type;
    }

    public void setCoordinates(ArrayList<Double> coordinates) {
        this.coordinates = coordinates;
    }
}
