/*
 * Holds the filter fields of a request: tenant id, module type, module id, city id and feed. Each
 * is stored and returned unchanged through its getter and setter.
 */
package com.peltalia.mycity.service.model.request.weather;

/**
 * <p>
 * This is used for getting the Where for class info
 * from the services.
 * </p>
 */
public class Where {
    private String tenantId;
    private String moduleType;
    private String moduleId;
    private String cityId;
    private String feed;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        return "where{" +
                "tenantId = '" + tenantId +
                "moduleType = '" + moduleType +
                "cityId = '" + cityId +
                 "}";
    }
}
