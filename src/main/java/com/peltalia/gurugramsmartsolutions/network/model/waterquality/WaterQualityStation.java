/*
 * Gson model of a water-quality monitoring station that combines identity, contact, location and
 * measured values. Descriptive fields are String and coordinates are Double, while the
 * measurements pH, do, flow, tss, bod and cod are Object, so Gson keeps whichever JSON type
 * arrives. Unlike the air and camera models, this class does not implement Serializable and so
 * cannot be put into an Intent or Bundle as a Serializable.
 */
package com.peltalia.gurugramsmartsolutions.network.model.waterquality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterQualityStation {


    @SerializedName("entityId")
    @Expose
    private String entityId;
    @SerializedName("industryid")
    @Expose
    private Object industryid;
    @SerializedName("stationid")
    @Expose
    private Object stationid;
    /**
     * The key must be spelled exactly "pH", with a lower-case p and an upper-case H.
     */
    @SerializedName("pH")
    @Expose
    private Object pH;
    /**
     * "do" is a Java keyword, so the field is named dO and is read through getDO.
     */
    @SerializedName("do")
    @Expose
    private Object dO;
    @SerializedName("contactPhone")
    @Expose
    private String contactPhone;
    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;
    @SerializedName("providername")
    @Expose
    private String providername;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("contactName")
    @Expose
    private String contactName;
    @SerializedName("flow")
    @Expose
    private Object flow;
    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;
    /**
     * Boxed Doubles stay null when the key is missing; check before unboxing.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("locationname")
    @Expose
    private String locationname;
    @SerializedName("tss")
    @Expose
    private Object tss;
    @SerializedName("bod")
    @Expose
    private Object bod;
    @SerializedName("cod")
    @Expose
    private Object cod;


    public String getAddress() {
        return address;
    }



    public Object getBod() {
        return bod;
    }



    public Object getCod() {
        return cod;
    }



    public Object getFlow() {
        return flow;
    }



    public Object getIndustryid() {
        return industryid;
    }



    public String getLastUpdated() {
        return lastUpdated;
    }



    public Double getLat() {
        return lat;
    }



    public Double getLng() {
        return lng;
    }



    public String getLocationname() {
        return locationname;
    }



    /**
     * Returns a Double for a numeric JSON value, a String for a quoted one such as "7.2", and null
     * when the key is absent; callers must handle all three.
     */
    public Object getPH() {
        return pH;
    }



    public String getProvidername() {
        return providername;
    }



    public Object getStationid() {
        return stationid;
    }



    public String getStatus() {
        return status;
    }



    public Object getTss() {
        return tss;
    }


    /**
     * Same untyped handling as the other measurements: a Double, a String or null, depending on
     * the payload.
     */
    public Object getDO() {
        return dO;
    }



}
