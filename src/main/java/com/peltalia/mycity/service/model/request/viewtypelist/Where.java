/*
 * Holds the where clause that DynamicRecyclerRequest carries. A caller sets only the conditions it
 * needs; for example, moduleId "m1" with parentContentId "c7" matches only records that hold both
 * values, and an unset field adds no condition.
 */
package com.peltalia.mycity.service.model.request.viewtypelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Equality conditions of a CMS query; every field that is set must match.
 */
public class Where {
    @SerializedName("moduleId")
    @Expose
    private String moduleId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("parentContentId")
    @Expose
    private String parentContentId;

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setParentContentId(String parentContentId) {
        this.parentContentId = parentContentId;
    }
}
