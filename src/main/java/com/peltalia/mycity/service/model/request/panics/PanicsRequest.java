package com.peltalia.mycity.service.model.request.panics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter of the panics list request, sent as JSON in the "filter" query parameter.
 */
public class PanicsRequest {
    @SerializedName("where")
    @Expose
    private Where where;

    public void setWhere(Where where) {
        this.where = where;
    }
}
