/*
 * Gson-written filter condition that limits the notification list to one tenant id; Where holds a
 * list of these.
 */
package com.peltalia.mycity.commonresources.model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One condition of the notification filter.
 */
public class And {

    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
