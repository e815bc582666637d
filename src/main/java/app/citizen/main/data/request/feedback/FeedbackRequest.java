/*
 * Holds one feedback submission as strings, filled only through setters since there are no
 * getters, and Gson writes each exposed field under the key its SerializedName gives.
 */
package app.citizen.main.data.request.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the task feedback request, serialised by Gson. Unset fields are left out of the JSON.
 */
public class FeedbackRequest {

    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("taskId")
    @Expose
    private String taskId;
    @SerializedName("issueId")
    @Expose
    private String issueId;
    /**
     * Rating is kept as a String, so Gson writes it quoted: a rating of 5 goes out as "5", not 5.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("feedbackOption")
    @Expose
    private String feedbackOption;

    /**
     * Each setter only stores its argument, and calling one again replaces the earlier value.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setFeedbackOption(String feedbackOption) {
        this.feedbackOption = feedbackOption;
    }
}
