/*
 * Gson model of an event payload with address, owner, media, criticality, entity and tenant data.
 * Callers fill it through the setters, and Gson maps each field to the JSON key in its
 * @SerializedName. Fields without a setter, such as eventId, ruleId or sourceId, get values only
 * through reflection such as Gson deserialization. Under Gson's default settings, a field left
 * null is omitted from the output.
 */
package app.event;

import app.task.Assignee;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventRecord {

    @SerializedName("address")
    @Expose
    private EventAddress address;
    @SerializedName("assignedBy")
    @Expose
    private String assignedBy;
    @SerializedName("attachments")
    @Expose
    private List<MediaLink> attachments = null;
    @SerializedName("criticality")
    @Expose
    private String criticality;
    @SerializedName("domain")
    @Expose
    private String domain;
    /**
     * The JSON key is singular, but the value is a list and serializes as a JSON array of strings.
     */
    @SerializedName("entityId")
    @Expose
    private List<String> entityId;
    /**
     * This key and event_properties use snake_case while the other keys are camelCase, so each key
     * must stay exactly as written and cannot be derived from the Java field name.
     */
    @SerializedName("entity_type")
    @Expose
    private String entityType;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("eventMessage")
    @Expose
    private String eventMessage;
    @SerializedName("eventName")
    @Expose
    private String eventName;
    /**
     * The element type is Object, so Gson reads nested objects as maps and numbers as Double, and
     * writes each element by its runtime type.
     */
    @SerializedName("event_properties")
    @Expose
    private List<Object> eventProperties = null;
    @SerializedName("eventType")
    @Expose
    private String eventType;
    /**
     * Uses AttachmentRef, while attachments above uses MediaLink; both produce the same type and
     * url keys.
     */
    @SerializedName("media")
    @Expose
    private List<AttachmentRef> media = null;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("owner")
    @Expose
    private Assignee owner;
    @SerializedName("regionId")
    @Expose
    private List<Object> regionId = null;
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

    public void setAddress(EventAddress address) {
        this.address = address;
    }

    public void setCriticality(String criticality) {
        this.criticality = criticality;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEntityId(List<String> entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public void setEventProperties(List<Object> eventProperties) {
        this.eventProperties = eventProperties;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setMedia(List<AttachmentRef> media) {
        this.media = media;
    }

    public void setOwner(Assignee owner) {
        this.owner = owner;
    }

    public void setRegionId(List<Object> regionId) {
        this.regionId = regionId;
    }


    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
