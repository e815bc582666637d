/*
 * Gson model of an issue with ids, titles, description, status, reporter, counters, timestamps and
 * tenant scoping, plus a Geometry location that callers read through the one getter. It has no
 * setters, so the other fields get values through reflection such as Gson deserialization. It
 * implements Serializable, so Java serialization also requires every non-null field value to be
 * serializable.
 */
package app.issue;

import app.geo.Geometry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IssueRecord implements Serializable {
    /**
     * Declared as the empty BaseModel, so when Gson reads a JSON object into this field it finds
     * no matching keys, skips them, and yields an empty BaseModel.
     */
    @SerializedName("address")
    @Expose
    private BaseModel address;
    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("commentsCount")
    @Expose
    private Integer commentsCount;
    /**
     * Kept as a raw string, like lastUpdated; nothing here parses it, so its format is whatever
     * the JSON holds.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("departmentId")
    @Expose
    private String departmentId;
    @SerializedName("docType")
    @Expose
    private String docType;
    @SerializedName("eventCategory")
    @Expose
    private String eventCategory;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("eventName")
    @Expose
    private String eventName;
    @SerializedName("eventTitle")
    @Expose
    private String eventTitle;
    @SerializedName("eventTypeId")
    @Expose
    private String eventTypeId;
    @SerializedName("geoAddress")
    @Expose
    private Geometry geoAddress;
    @SerializedName("issueDataProperties")
    @Expose
    private List<Object> issueDataProperties = null;
    @SerializedName("issueDescription")
    @Expose
    private String issueDescription;
    @SerializedName("issueId")
    @Expose
    private String issueId;
    @SerializedName("issueMediaProperties")
    @Expose
    private List<Object> issueMediaProperties = null;
    @SerializedName("issueMetaProperties")
    @Expose
    private List<Object> issueMetaProperties = null;
    @SerializedName("issueSourceName")
    @Expose
    private String issueSourceName;
    @SerializedName("issueStatus")
    @Expose
    private String issueStatus;
    @SerializedName("issueTitle")
    @Expose
    private String issueTitle;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;
    @SerializedName("regionId")
    @Expose
    private String regionId;
    @SerializedName("reporterId")
    @Expose
    private String reporterId;
    @SerializedName("reporterName")
    @Expose
    private String reporterName;
    /**
     * Boxed Boolean, like the Integer counters, so a key missing from the JSON leaves null rather
     * than false or zero.
     */
    @SerializedName("selflike")
    @Expose
    private Boolean selflike;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("zoneId")
    @Expose
    private String zoneId;

    public Geometry getGeoAddress() {
        return geoAddress;
    }
}
