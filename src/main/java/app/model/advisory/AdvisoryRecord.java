/*
 * Gson-mapped advisory record read from JSON. Its annotations map snake_case or lowercase keys
 * such as entity_id and geo_address to Java fields. Only the name, created date, notes and type
 * can be read back.
 */
package app.model.advisory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvisoryRecord {
    /**
     * With no setters and no explicit constructor, instances get their values only through Gson
     * deserialization or other reflection.
     */
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("entity_id")
    @Expose
    private String entityId;
    @SerializedName("createdby")
    @Expose
    private String createdby;
    /**
     * Dates are held as the raw JSON strings, without any parsing or format check.
     */
    @SerializedName("createddate")
    @Expose
    private String createddate;
    @SerializedName("advisoryname")
    @Expose
    private String advisoryname;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("provider")
    @Expose
    private String provider;
    @SerializedName("geo_address")
    @Expose
    private String geoAddress;
    @SerializedName("incidentid")
    @Expose
    private String incidentid;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getAdvisoryname() {
        return advisoryname;
    }

    public String getCreateddate() {
        return createddate;
    }

    public String getNotes() {
        return notes;
    }

    public String getType() {
        return type;
    }
}
