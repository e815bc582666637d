/*
 * Describes a monitoring station parsed by Gson from JSON whose keys are readable labels with
 * spaces, such as "Address Name" and "Station Id". Each @SerializedName must match its key
 * exactly, including case and spacing, or the field stays null. Position arrives as Double values
 * under "lat" and "lng". The getters expose address, industry id, position, norms status, provider
 * and status.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationInfo implements Serializable
{

    @SerializedName("Address Name")
    @Expose
    private String addressName;
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * Object-typed fields such as this one and the meter make/model/serial fields take whatever
     * JSON type arrives: a Double for numbers, a String for text.
     */
    @SerializedName("Contact Designation")
    @Expose
    private Object contactDesignation;
    @SerializedName("Contact Name")
    @Expose
    private String contactName;
    @SerializedName("Contact Phone Number")
    @Expose
    private String contactPhoneNumber;
    /**
     * The key ends with a space, so only a JSON key spelled with that trailing space fills this
     * field.
     */
    @SerializedName("Contacte ")
    @Expose
    private String contacte;
    @SerializedName("Flow Meter Make")
    @Expose
    private Object flowMeterMake;
    @SerializedName("Flow Meter Model")
    @Expose
    private Object flowMeterModel;
    @SerializedName("Flow Meter Serial No.")
    @Expose
    private Object flowMeterSerialNo;
    @SerializedName("Industry Id")
    @Expose
    private String industryId;
    @SerializedName("Last Updated")
    @Expose
    private String lastUpdated;
    /**
     * These are boxed Doubles, so a station without "lat" or "lng" yields null from getLat/getLng.
     * Unboxing that null into a double throws NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("normsStatus")
    @Expose
    private String normsStatus;
    @SerializedName("pH Make")
    @Expose
    private Object pHMake;
    @SerializedName("pH Model")
    @Expose
    private Object pHModel;
    @SerializedName("pH Serial No.")
    @Expose
    private Object pHSerialNo;
    @SerializedName("Provider Name")
    @Expose
    private String providerName;
    @SerializedName("Station Id")
    @Expose
    private String stationId;
    @SerializedName("Station Type")
    @Expose
    private String stationType;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("Unique Identifier")
    @Expose
    private String uniqueIdentifier;
    @SerializedName("Water Quality Make")
    @Expose
    private String waterQualityMake;
    @SerializedName("Water Quality Model")
    @Expose
    private String waterQualityModel;
    @SerializedName("Water Quality Serial No.")
    @Expose
    private String waterQualitySerialNo;

    public String getAddressName() {
        return addressName;
    }

    public String getIndustryId() {
        return industryId;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getNormsStatus() {
        return normsStatus;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getStatus() {
        return status;
    }

}
