package com.peltalia.mycity.service.model.request.saviours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the saviours list request, sent as JSON in the "filter" query parameter.
 */
public class SavioursRequest {
    @SerializedName("where")
    @Expose
    private Where where;
    @SerializedName("include")
    @Expose
    private ArrayList<Include> include;

    public void setWhere(Where where) {
        this.where = where;
    }

    public void setInclude(ArrayList<Include> include) {
        this.include = include;
    }
}
