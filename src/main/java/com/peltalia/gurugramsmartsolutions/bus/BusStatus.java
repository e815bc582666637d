/*
 * Holds one bus record that Gson reads from an element of the BusResponse data array. Each field
 * is filled from the JSON key named in its annotation, and the getters give read-only access to
 * most of them.
 */
package com.peltalia.gurugramsmartsolutions.bus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusStatus {


    @SerializedName("objectid")
    @Expose
    private Long objectid;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("provider_name")
    @Expose
    private String providerName;
    /**
     * Coordinates arrive as strings, so callers must parse them; for example "28.5" becomes 28.5
     * through Double.parseDouble. Gson's string adapter also accepts a bare JSON number here and
     * keeps its text.
     */
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("bus_no")
    @Expose
    private String busNo;
    @SerializedName("bus_route")
    @Expose
    private String busRoute;
    /**
     * Passenger counts are Long, so a fractional JSON value such as 3.5 makes Gson throw, while a
     * missing key leaves the field null.
     */
    @SerializedName("total_passengers")
    @Expose
    private Long totalPassengers;
    @SerializedName("current_passengers")
    @Expose
    private Long currentPassengers;
    @SerializedName("current_distance")
    @Expose
    private Double currentDistance;
    @SerializedName("ignition")
    @Expose
    private String ignition;
    @SerializedName("conductor_contact_no")
    @Expose
    private Long conductorContactNo;
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("conductor_id")
    @Expose
    private String conductorId;

    public String getBusNo() {
        return busNo;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public String getConductorId() {
        return conductorId;
    }

    public Long getConductorContactNo() {
        return conductorContactNo;
    }

    /**
     * The return type is boxed, so the value is null when the key is absent, and unboxing it to
     * long without a check throws NullPointerException.
     */
    public Long getCurrentPassengers() {
        return currentPassengers;
    }

    public String getDate() {
        return date;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    public Long getTotalPassengers() {
        return totalPassengers;
    }
}
