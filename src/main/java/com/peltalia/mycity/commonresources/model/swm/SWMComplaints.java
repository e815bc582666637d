/*
 * Serializable complaint record with getters only, which Gson fills from the capitalised keys
 * shown.
 */
package com.peltalia.mycity.commonresources.model.swm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A complaint the citizen filed with the SWM complaint server.
 */
public class SWMComplaints implements Serializable {

    /**
     * ComplaintId and ComplaintNo are separate keys, and both are kept as strings.
     */
    @SerializedName("ComplaintId")
    @Expose
    private String complaintId;

    @SerializedName("ComplaintNo")
    @Expose
    private String complaintNo;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    @SerializedName("Complaint")
    @Expose
    private String complaint;

    /**
     * Kept as the server's string; it is not parsed into a date here.
     */
    @SerializedName("ComplaintDate")
    @Expose
    private String complaintDate;

    /**
     * Raw string as sent; it is not resolved against any host here.
     */
    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;

    /**
     * Boxed Double, so a missing coordinate stays null, and unboxing it into a double would throw
     * NullPointerException.
     */
    @SerializedName("Lat")
    @Expose
    private Double lat;

    @SerializedName("Lng")
    @Expose
    private Double lng;

    @SerializedName("Status")
    @Expose
    private String status;

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintNo() {
        return complaintNo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getComplaint() {
        return complaint;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getStatus() {
        return status;
    }
}
