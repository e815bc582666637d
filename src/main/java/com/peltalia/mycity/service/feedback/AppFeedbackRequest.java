/*
 * Write-only body: the caller sets the fields and Gson serializes them under the names given in
 * SerializedName.
 */
package com.peltalia.mycity.service.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's app feedback, sent to POST feedback/{tenant} and PUT feedback/{tenant}/{id}.
 */
public class AppFeedbackRequest {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    /**
     * Integer rather than int, so the rating can stay unset as null instead of defaulting to 0.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("description")
    @Expose
    private String description;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
