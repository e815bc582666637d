/*
 * Body filled through setters and serialized by Gson. getId is the one getter, so only the id can
 * be read back from an instance.
 */
package com.peltalia.mycity.service.model.cmscontent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a CMS content create or update. "data" holds the form values as a JSON string.
 */
public class CMSContentRequest {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("moduleId")
    @Expose
    private String moduleId;
    @SerializedName("moduleType")
    @Expose
    private String moduleType;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("parentContentId")
    @Expose
    private String parentContentId;
    /**
     * A String, not an object: Gson writes it as one quoted JSON string, so {"a":1} goes out as
     * "{\"a\":1}", and the caller must build that text first.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
