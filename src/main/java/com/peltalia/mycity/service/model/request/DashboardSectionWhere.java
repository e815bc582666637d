/*
 * Setter-only conditions object, nested under "where" in DashboardSectionsRequest.
 */
package com.peltalia.mycity.service.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Conditions of the modules (dashboard sections) filter.
 */
public class DashboardSectionWhere {
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    /**
     * Serialized as a nested object: setInq with ["x","y"] gives "platformType":{"inq":["x","y"]}.
     */
    @SerializedName("platformType")
    @Expose
    private PlatformType platformType;
    @SerializedName("moduleLevel")
    @Expose
    private String moduleLevel;
    @SerializedName("parentModuleId")
    @Expose
    private String parentModuleId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }

    public void setModuleLevel(String moduleLevel) {
        this.moduleLevel = moduleLevel;
    }

    public void setParentModuleId(String parentModuleId) {
        this.parentModuleId = parentModuleId;
    }
}
