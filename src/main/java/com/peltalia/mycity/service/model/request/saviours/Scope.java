package com.peltalia.mycity.service.model.request.saviours;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Scope of an included relation: the relation to include inside it.
 */
public class Scope {
    @SerializedName("include")
    @Expose
    private String include;

    public void setInclude(String include) {
        this.include = include;
    }
}
