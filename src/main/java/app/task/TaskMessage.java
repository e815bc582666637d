/*
 * Gson model of a task message that links a taskId, eventId, sopInstanceId and tenantId with
 * message text, an Assignee owner and a list of MediaItem entries. Callers build it field by field
 * through the setters before Gson writes it. Any field left unset stays null and, under Gson's
 * defaults, is omitted from the JSON.
 */
package app.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskMessage {

    @SerializedName("eventId")
    @Expose
    private String eventId;
    /**
     * The setter stores the caller's list reference as passed, so later changes to that list
     * appear in the serialized output.
     */
    @SerializedName("media")
    @Expose
    private List<MediaItem> media = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("owner")
    @Expose
    private Assignee owner;
    @SerializedName("sopInstanceId")
    @Expose
    private String sopInstanceId;
    @SerializedName("taskId")
    @Expose
    private String taskId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMedia(List<MediaItem> media) {
        this.media = media;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOwner(Assignee owner) {
        this.owner = owner;
    }

    public void setSopInstanceId(String sopInstanceId) {
        this.sopInstanceId = sopInstanceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
