/*
 * Holds the attribute record of one GeoJSON feature, filled by Gson from its "properties" object.
 * JSON keys map to fields through their annotations, and typed getters cover a subset of them.
 */
package com.peltalia.gurugramsmartsolutions.geojson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureProperties {

    @SerializedName("objectid")
    @Expose
    private Long objectid;
    /**
     * Unlike createdDate and lastEditedDate, which are kept as text, this date is read as a whole
     * number, so a non-numeric or fractional value makes Gson throw.
     */
    @SerializedName("date")
    @Expose
    private Long date;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("type_of_work")
    @Expose
    private String typeOfWork;
    @SerializedName("no_of_duct")
    @Expose
    private Long noOfDuct;
    /**
     * Fields typed Object accept whatever JSON arrives: Gson's default object adapter turns
     * numbers into Double, strings into String, objects into maps and arrays into lists, and null
     * stays null, so readers must check the runtime type before casting.
     */
    @SerializedName("duct_length")
    @Expose
    private Object ductLength;
    @SerializedName("dwc_pipe_width")
    @Expose
    private Object dwcPipeWidth;
    @SerializedName("dwc_pipe_length")
    @Expose
    private Object dwcPipeLength;
    @SerializedName("type_of_point")
    @Expose
    private Object typeOfPoint;
    @SerializedName("remark")
    @Expose
    private Object remark;
    /**
     * Long-typed esrignss fields accept only whole values; 7.0 parses to 7, but 7.5 makes Gson
     * throw.
     */
    @SerializedName("esrignss_numsats")
    @Expose
    private Long esrignssNumsats;
    @SerializedName("esrignss_stationid")
    @Expose
    private Object esrignssStationid;
    /**
     * Double fields read JSON numbers directly; a missing or null value leaves the field null
     * rather than 0.0.
     */
    @SerializedName("esrignss_latitude")
    @Expose
    private Double esrignssLatitude;
    @SerializedName("esrignss_longitude")
    @Expose
    private Double esrignssLongitude;
    @SerializedName("esrignss_altitude")
    @Expose
    private Double esrignssAltitude;
    @SerializedName("esrignss_fixtype")
    @Expose
    private Long esrignssFixtype;
    @SerializedName("esrignss_hdop")
    @Expose
    private Double esrignssHdop;
    @SerializedName("esrignss_vdop")
    @Expose
    private Double esrignssVdop;
    @SerializedName("esrignss_pdop")
    @Expose
    private Double esrignssPdop;
    @SerializedName("esrignss_receiver")
    @Expose
    private String esrignssReceiver;
    @SerializedName("esrignss_fixdatetime")
    @Expose
    private Long esrignssFixdatetime;
    @SerializedName("esrignss_correctionage")
    @Expose
    private Object esrignssCorrectionage;
    @SerializedName("esrignss_h_rms")
    @Expose
    private Double esrignssHRms;
    @SerializedName("esrignss_v_rms")
    @Expose
    private Double esrignssVRms;
    @SerializedName("esrignss_h_stddev")
    @Expose
    private Object esrignssHStddev;
    @SerializedName("esrignss_avg_v_rms")
    @Expose
    private Object esrignssAvgVRms;
    @SerializedName("esrignss_avg_h_rms")
    @Expose
    private Object esrignssAvgHRms;
    @SerializedName("esrignss_avg_positions")
    @Expose
    private Object esrignssAvgPositions;
    /**
     * The audit fields are plain strings, so no date parsing happens during deserialization.
     */
    @SerializedName("created_user")
    @Expose
    private String createdUser;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("last_edited_user")
    @Expose
    private String lastEditedUser;
    @SerializedName("last_edited_date")
    @Expose
    private String lastEditedDate;

    public String getCompanyName() {
        return companyName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * All getters return boxed types, so a caller that unboxes a missing value gets a
     * NullPointerException.
     */
    public Double getEsrignssAltitude() {
        return esrignssAltitude;
    }

    public Long getEsrignssFixtype() {
        return esrignssFixtype;
    }

    public Double getEsrignssHRms() {
        return esrignssHRms;
    }

    public Double getEsrignssHdop() {
        return esrignssHdop;
    }

    public Double getEsrignssPdop() {
        return esrignssPdop;
    }

    public Double getEsrignssVRms() {
        return esrignssVRms;
    }

    public Double getEsrignssVdop() {
        return esrignssVdop;
    }

    public String getLastEditedDate() {
        return lastEditedDate;
    }

    public Long getNoOfDuct() {
        return noOfDuct;
    }

    public Long getObjectid() {
        return objectid;
    }

    public String getTypeOfWork() {
        return typeOfWork;
    }
}
