/*
 * Top-level filter object holding include, order and a nested where, each set through a setter and
 * serialized by Gson.
 */
package com.peltalia.mycity.service.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter of the modules request, sent as JSON in the "filter" query parameter.
 */
public class DashboardSectionsRequest {
    @SerializedName("include")
    @Expose
    private String include;
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * Nests a DashboardSectionWhere, so its conditions appear under "where" in the JSON.
     */
    @SerializedName("where")
    @Expose
    private DashboardSectionWhere where;

    public void setInclude(String include) {
        this.include = include;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setWhere(DashboardSectionWhere where) {
        this.where = where;
    }
}
