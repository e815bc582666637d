/*
 * Gson model of one event record, with scalar fields, untyped property lists, a reporter, a
 * geographic address and zone IDs, each bound to its same-named JSON key. Of all the fields, only
 * id, status and title have getters. The class implements Serializable, but Java serialization of
 * a record whose reporter or geoAddress is non-null also needs those nested types to be
 * serializable.
 */
package app.model.event;

import app.location.GeoJson;
import app.location.Reporter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventRecord implements Serializable {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;
    @SerializedName("commentsCount")
    @Expose
    private Integer commentsCount;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("departmentId")
    @Expose
    private String departmentId;
    @SerializedName("description")
    @Expose
    private String description;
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
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;
    @SerializedName("processId")
    @Expose
    private String processId;
    @SerializedName("regionId")
    @Expose
    private String regionId;
    @SerializedName("reporterId")
    @Expose
    private String reporterId;
    /**
     * Boxed, so it stays null when the key is absent, which callers must tell apart from false.
     */
    @SerializedName("selflike")
    @Expose
    private Boolean selflike;
    @SerializedName("sla")
    @Expose
    private Integer sla;
    @SerializedName("sourceName")
    @Expose
    private String sourceName;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Elements are left untyped, so Gson fills them with its default JSON mapping: objects become
     * maps, arrays lists, numbers Double, and strings and booleans their Java types.
     */
    @SerializedName("metaProperties")
    @Expose
    private List<Object> metaProperties = null;
    @SerializedName("dataProperties")
    @Expose
    private List<Object> dataProperties = null;
    @SerializedName("reporter")
    @Expose
    private Reporter reporter;
    @SerializedName("geoAddress")
    @Expose
    private GeoJson geoAddress;
    @SerializedName("zoneIds")
    @Expose
    private List<String> zoneIds = null;
    @SerializedName("mediaProperties")
    @Expose
    private List<Object> mediaProperties = null;
    @SerializedName("_search_after")
    @Expose
    private List<String> _search_after;
    /**
     * A primitive int, so it stays 0 when the key is missing or null, unlike the Integer counters
     * above, which stay null in that case.
     */
    @SerializedName("_total_count")
    @Expose
    private int _total_count;


    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
