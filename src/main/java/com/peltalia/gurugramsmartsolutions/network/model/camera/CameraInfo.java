/*
 * Gson model of one camera entry, holding its text fields as String and its coordinates as Double.
 * The getters expose only the last-updated time, position, name and status. Serializable lets the
 * object travel through an Intent or Bundle.
 */
package com.peltalia.gurugramsmartsolutions.network.model.camera;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CameraInfo implements Serializable {


    @SerializedName("currdate")
    @Expose
    private String currdate;
    @SerializedName("MediaServerIP")
    @Expose
    private String mediaServerIP;
    @SerializedName("RtspID")
    @Expose
    private String rtspID;
    @SerializedName("UsePTZ")
    @Expose
    private String usePTZ;
    @SerializedName("Rtsp")
    @Expose
    private String rtsp;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("RtspPassword")
    @Expose
    private String rtspPassword;
    /**
     * lat and lng are boxed Doubles, so a missing key leaves them null, and unboxing into a
     * primitive double then throws NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lng")
    @Expose
    private Double lng;


    public String getLastUpdated() {
        return lastUpdated;
    }

    public Double getLat() {
        return lat;
    }


    public Double getLng() {
        return lng;
    }


    public String getName() {
        return name;
    }


    public String getStatus() {
        return status;
    }

}
