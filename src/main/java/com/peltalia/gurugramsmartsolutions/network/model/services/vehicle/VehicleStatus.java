/*
 * Maps one vehicle's tracking record from JSON onto plain fields that Gson fills by their
 * @SerializedName values; the keys are capitalised and some contain spaces, so they must match the
 * response exactly. Every reading, including speed, odometer, temperature and angle, stays a
 * String, so callers that need numbers must parse it and handle blank or non-numeric text
 * themselves.
 */
package com.peltalia.gurugramsmartsolutions.network.model.services.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleStatus {

    @SerializedName("Location")
    @Expose
    private String location;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Speed")
    @Expose
    private String speed;
    @SerializedName("Vehicle Type")
    @Expose
    private String vehicleType;
    @SerializedName("Last Updated")
    @Expose
    private String lastUpdated;
    @SerializedName("Imei No")
    @Expose
    private String imeiNo;
    @SerializedName("Odometer")
    @Expose
    private String odometer;
    @SerializedName("Temperature")
    @Expose
    private String temperature;
    @SerializedName("Provider")
    @Expose
    private String provider;
    /**
     * Stays null when the response has no "coordinates" key; nothing here checks how many numbers
     * the list holds, so callers must test its size before indexing.
     */
    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates = null;
    @SerializedName("Vehicle Id")
    @Expose
    private String vehicleId;
    @SerializedName("Angle")
    @Expose
    private String angle;

    public String getAngle() {
        return angle;
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLocation() {
        return location;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleType() {
        return vehicleType;
    }

}
