package com.peltalia.mycity.service.model.request.saviours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One included relation of the saviours filter, with its own scope.
 */
public class Include {
    @SerializedName("relation")
    @Expose
    private String relation;
    @SerializedName("scope")
    @Expose
    private Scope scope;

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }
}
