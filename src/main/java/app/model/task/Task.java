/*
 * Holds one task as parsed by Gson, nesting its address, task data, event details and attachments
 * under scalar fields for assignment, state and source. A small set of setters (task ID, name,
 * state, event type, pond name, creator name, event, attachments) lets code adjust a parsed task
 * or assemble one. The alias getters at the end read the same fields as the plain getters, so a
 * value set under one name shows under its alias; for example, setState("done") makes both
 * getState and getStatus return "done".
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a task. Every nested type here also implements Serializable, which Java
 * serialization of a Task needs once those fields are non-null.
 */
public class Task implements Serializable {

    @SerializedName("address")
    @Expose
    private PhysicalAddress address;
    @SerializedName("assignedBy")
    @Expose
    private String assignedBy;
    @SerializedName("assignedTo")
    @Expose
    private String assignedTo;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("createdByName")
    @Expose
    private String createdByName;
    @SerializedName("criticality")
    @Expose
    private String criticality;
    @SerializedName("data")
    @Expose
    private TaskData data;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("distributionRuleId")
    @Expose
    private String distributionRuleId;
    @SerializedName("docType")
    @Expose
    private String docType;
    @SerializedName("escalationManager")
    @Expose
    private String escalationManager;
    /**
     * This nested copy keeps its own eventType, which stays independent of the task-level
     * eventType field below.
     */
    @SerializedName("event")
    @Expose
    private EventDetails event;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("eventType")
    @Expose
    private String eventType;
    @SerializedName("isApprovalRequired")
    @Expose
    private Boolean isApprovalRequired;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("lifeCycle")
    @Expose
    private String lifeCycle;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pondName")
    @Expose
    private String pondName;
    /**
     * Bound to the upper-case JSON key SLA and boxed, so getSLA returns null when the key is
     * missing.
     */
    @SerializedName("SLA")
    @Expose
    private Integer serviceLevel;
    @SerializedName("sopInstanceId")
    @Expose
    private String sopInstanceId;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("sourceId")
    @Expose
    private String sourceId;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("taskId")
    @Expose
    private String taskId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    /**
     * Null when the key is absent; setAttachments swaps the whole reference rather than merging
     * into the existing list.
     */
    @SerializedName("attachments")
    @Expose
    private List<Attachment> attachments = null;

    @SerializedName("_search_after")
    @Expose
    private List<String> _search_after;
    /**
     * Primitive, so getTotalCount reports 0 when the key is missing or null instead of failing on
     * unboxing.
     */
    @SerializedName("_total_count")
    @Expose
    private int _total_count;

    /**
     * Both getTaskId and getId read taskId, so both see the new value.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public PhysicalAddress getAddress() {return address;}

    public String getAssignedBy() {return assignedBy;}

    public String getAssignedTo() {return assignedTo;}

    public List<Attachment> getAttachments() {return attachments;}

    public String getCreated() {return created;}

    public String getCreatedByName() {return createdByName;}

    public TaskData getData() {return data;}

    public EventDetails getEvent() {return event;}

    public String getEventId() {return eventId;}

    public String getEventType() {return eventType;}

    public String getLastUpdated() {return lastUpdated;}

    public String getName() {return name;}

    public String getPondName() {return pondName;}

    /**
     * Named after the JSON key rather than the serviceLevel field it returns.
     */
    public Integer getSLA() {return serviceLevel;}

    public String getSopInstanceId() {return sopInstanceId;}

    public String getState() {return state;}

    public String getTaskId() {return taskId;}

    public List<String> getSearchAfter() { return _search_after; }

    public int getTotalCount() { return _total_count; }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setEvent(EventDetails event) {
        this.event = event;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPondName(String pondName) {
        this.pondName = pondName;
    }

    public void setState(String state) {
        this.state = state;
    }

    // The list and detail screens read the same fields under these names.
    public String getId() {return taskId;}
    public String getCreatedAt() {return created;}
    public String getAuthor() {return createdByName;}
    public String getStatus() {return state;}
    /**
     * Returns the same PhysicalAddress as getAddress; its getGeometry then leads on to the shape
     * and coordinates.
     */
    public PhysicalAddress getLocation() {return address;}
    /**
     * Same object as getData; from it getInputs reaches the label and getTask reaches the
     * task-definition name, and either may be null.
     */
    public TaskData getTaskDetails() {return data;}
}
