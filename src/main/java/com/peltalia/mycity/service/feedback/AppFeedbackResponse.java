/*
 * Read-only object filled by Gson from the response, exposing id, rating and description through
 * getters.
 */
package com.peltalia.mycity.service.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's stored app feedback (GET/POST/PUT feedback/{tenant}).
 */
public class AppFeedbackResponse {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Null when the response carries no rating.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("description")
    @Expose
    private String description;

    public String getId() {
        return id;
    }

    public Integer getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }
}
