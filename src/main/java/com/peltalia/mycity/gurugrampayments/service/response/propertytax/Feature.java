package com.peltalia.mycity.gurugrampayments.service.response.propertytax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feature of the query result; only its attributes are used.
 */
public class Feature {

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }
}
