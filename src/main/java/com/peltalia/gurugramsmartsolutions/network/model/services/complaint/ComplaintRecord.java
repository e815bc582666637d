/*
 * Holds one complaint as Gson builds it from JSON: each field takes the value of the key named in
 * its @SerializedName, and each getter hands back what was parsed, with null for any key the
 * response omitted. Implementing Serializable lets a parsed record be passed whole through Java
 * serialization, which needs every value it holds to be serializable too.
 */
package com.peltalia.gurugramsmartsolutions.network.model.services.complaint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplaintRecord implements Serializable{

    @SerializedName("addressname")
    @Expose
    private String addressname;
    @SerializedName("consumername")
    @Expose
    private String consumername;
    @SerializedName("complaintno")
    @Expose
    private String complaintno;
    @SerializedName("houseno")
    @Expose
    private String houseno;
    /**
     * Declared as Object, so it holds whatever JSON type arrives (with Gson's default settings a
     * number becomes a Double and an object a map); it and locality have no getter.
     */
    @SerializedName("resolutionremarks")
    @Expose
    private Object resolutionremarks;
    @SerializedName("complaintdate")
    @Expose
    private String complaintdate;
    @SerializedName("zone")
    @Expose
    private String zone;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    @SerializedName("locality")
    @Expose
    private Object locality;
    @SerializedName("resolutiondate")
    @Expose
    private String resolutiondate;
    @SerializedName("complaintremark")
    @Expose
    private String complaintremark;
    @SerializedName("complainttype")
    @Expose
    private String complainttype;
    @SerializedName("status")
    @Expose
    private String status;

    public String getAddressname() {
        return addressname;
    }

    public String getComplaintdate() {
        return complaintdate;
    }

    public String getComplaintno() {
        return complaintno;
    }

    public String getComplaintremark() {
        return complaintremark;
    }

    public String getComplainttype() {
        return complainttype;
    }

    public String getConsumername() {
        return consumername;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getStatus() {
        return status;
    }

}
