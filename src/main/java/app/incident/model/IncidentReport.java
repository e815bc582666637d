/*
 * Gson binding for an incident report: who raised it, which pond and product it concerns, its
 * status and dates, and lists of linked sensor logs and advisories. Unlike the event schema
 * classes, it does not implement Serializable. Getters cover only the display fields, so the
 * others are filled and read through Gson alone.
 */
package app.incident.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncidentReport {

    /**
     * JSON keys here are all lowercase without separators, so each camel-case field needs its own
     * SerializedName.
     */
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("incidentname")
    @Expose
    private String incidentName;
    @SerializedName("pondname")
    @Expose
    private String pondName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("statusreport")
    @Expose
    private String statusReport;
    @SerializedName("createdby")
    @Expose
    private String createdBy;
    @SerializedName("createddate")
    @Expose
    private String createdDate;
    /**
     * The JSON key "sid" maps to the id field, so getId returns that value.
     */
    @SerializedName("sid")
    @Expose
    private String id;
    @SerializedName("pondid")
    @Expose
    private String pondId;
    @SerializedName("userphone")
    @Expose
    private String userphone;
    @SerializedName("opendate")
    @Expose
    private String openDate;
    @SerializedName("closedate")
    @Expose
    private String closeDate;
    @SerializedName("producttype")
    @Expose
    private String productType;
    /**
     * The null initializers only state the default. Gson leaves these fields null when their keys
     * are absent.
     */
    @SerializedName("imageurl")
    @Expose
    private String imageUrl = null;
    @SerializedName("sensorlogids")
    @Expose
    private List<String> sensorLogIds = null;
    @SerializedName("advisoryids")
    @Expose
    private List<String> advisoryIds = null;
    /**
     * Untyped elements, which Gson parses into generic maps, lists and primitives.
     */
    @SerializedName("sensorlogs")
    @Expose
    private List<Object> sensorLogs = null;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIncidentName() {
        return incidentName;
    }

    public String getPondName() {
        return pondName;
    }

    public String getStatusReport() {
        return statusReport;
    }

    public String getUsername() {
        return username;
    }
}
