/*
 * Gson model for one execution log entry, with its owner nested as an Owner and its media as a
 * list of Attachment objects. Only some fields have getters, and each field is filled from the
 * JSON key named in its SerializedName annotation.
 */
package app.model.executionlog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExecutionLog {

    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("owner")
    @Expose
    private Owner owner;
    @SerializedName("sopInstanceId")
    @Expose
    private String sopInstanceId;
    @SerializedName("taskId")
    @Expose
    private String taskId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    /**
     * Stays null when the JSON has no media key, so callers of getMedia must handle null.
     */
    @SerializedName("media")
    @Expose
    private List<Attachment> media = null;
    /**
     * Filled from the _search_after key, and like media it stays null when that key is absent.
     */
    @SerializedName("_search_after")
    @Expose
    private List<String> searchAfter = null;
    /**
     * A boxed Integer, so a missing _total_count leaves null rather than 0.
     */
    @Expose
    @SerializedName("_total_count")
    private Integer totalCount;

    public String getCreated() {
        return created;
    }

    public List<Attachment> getMedia() {
        return media;
    }

    public String getMessage() {
        return message;
    }

    public Owner getOwner() {
        return owner;
    }

    public List<String> getSearchAfter() {
        return searchAfter;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
