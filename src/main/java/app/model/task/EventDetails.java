/*
 * Gson model of the event nested in a task, carrying its address, criticality, source, IDs, flags
 * and untyped property and media lists. Apart from getMedia, every accessor reads or writes only
 * eventType or eventMessage. The title and name accessors share the eventType field, and the
 * description accessors share eventMessage, so one field answers to three names.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventDetails implements Serializable {

    @SerializedName("address")
    @Expose
    private LocationAddress address;
    @SerializedName("criticality")
    @Expose
    private String criticality;
    @SerializedName("docType")
    @Expose
    private String docType;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("entity_type")
    @Expose
    private String entityType;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("eventMessage")
    @Expose
    private String eventMessage;
    @SerializedName("eventType")
    @Expose
    private String eventType;
    /**
     * Boxed Booleans stay null when the key is missing, so callers face three states, not two.
     */
    @SerializedName("isNotifiable")
    @Expose
    private Boolean isNotifiable;
    @SerializedName("isPersistable")
    @Expose
    private Boolean isPersistable;
    @SerializedName("ruleId")
    @Expose
    private String ruleId;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("sourceId")
    @Expose
    private String sourceId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("entityId")
    @Expose
    private List<String> entityId = null;
    @SerializedName("event_properties")
    @Expose
    private List<Object> eventProperties = null;
    @SerializedName("media")
    @Expose
    private List<Object> media = null;
    /**
     * Elements are untyped, so numeric region IDs arrive from Gson as Double values, not strings.
     */
    @SerializedName("regionId")
    @Expose
    private List<Object> regionId = null;

    public String getEventMessage() {
        return eventMessage;
    }

    public String getEventType() { return eventType; }

    /**
     * Returns the list Gson built, or null when the key was absent; changes made to it change this
     * object.
     */
    public List<Object> getMedia() {return media;}

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * The event's type name doubles as its title and name; its message is the description.
     */
    public String getTitle() {
        return eventType;
    }

    public String getName() {
        return eventType;
    }

    /**
     * Overwrites eventType, so getEventType, getTitle and getName all return the new value
     * afterwards.
     */
    public void setName(String name) {
        this.eventType = name;
    }

    public String getDescription() {
        return eventMessage;
    }

    /**
     * Overwrites eventMessage, so getEventMessage reflects the new text too.
     */
    public void setDescription(String description) {
        this.eventMessage = description;
    }
}
