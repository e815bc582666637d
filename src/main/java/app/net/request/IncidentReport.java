/*
 * Incident report that Gson serializes as the input of a RequestPayload, which is itself the
 * payload of an ApiRequest. Callers fill it through setters, and every field carries @Expose with
 * a camelCase JSON key. The fields closeDate, sensorLogIds, advisoryIds and sensorLogs have no
 * setter, so they keep their default of null and are omitted from the output under default Gson
 * settings.
 */
package app.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncidentReport {

    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    /**
     * Dates are plain strings; no format is enforced here, so whatever the caller passes is sent
     * as is.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * setImageUrl stores the caller's list reference rather than a copy, so later changes to that
     * list appear when the report is serialized.
     */
    @SerializedName("imageUrl")
    @Expose
    private List<String> imageUrl = null;
    @SerializedName("incidentName")
    @Expose
    private String incidentName;
    @SerializedName("openDate")
    @Expose
    private String openDate;
    @SerializedName("pondId")
    @Expose
    private String pondId;
    @SerializedName("pondName")
    @Expose
    private String pondName;
    @SerializedName("productType")
    @Expose
    private String productType;

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("village")
    @Expose
    private String village;
    @SerializedName("closeDate")
    @Expose
    private String closeDate;
    @SerializedName("sensorLogIds")
    @Expose
    private List<String> sensorLogIds = null;
    @SerializedName("advisoryIds")
    @Expose
    private List<String> advisoryIds = null;
    /**
     * Typed List<Object>, so Gson would serialize each element according to its runtime type.
     */
    @SerializedName("sensorLogs")
    @Expose
    private List<Object> sensorLogs = null;
    @SerializedName("userphone")
    @Expose
    private String userphone;
    @SerializedName("statusReport")
    @Expose
    private String statusReport;

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIncidentName(String incidentName) {
        this.incidentName = incidentName;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setPondId(String pondId) {
        this.pondId = pondId;
    }

    public void setPondName(String pondName) {
        this.pondName = pondName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setStatusReport(String statusReport) {
        this.statusReport = statusReport;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
