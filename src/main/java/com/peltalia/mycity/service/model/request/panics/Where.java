/*
 * Setter-only condition restricting the panics list to one userId, nested under "where" in
 * PanicsRequest.
 */
package com.peltalia.mycity.service.model.request.panics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Conditions of the panics list filter.
 */
public class Where {
    @SerializedName("userId")
    @Expose
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
