/*
 * Serializable category record that Gson maps from capitalised JSON keys to lower-camel fields.
 * Being Serializable, it can travel in a Bundle or an Intent extra.
 */
package com.peltalia.mycity.commonresources.model.swm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A complaint category of the solid-waste-management (SWM) complaint server.
 */
public class SWMCategory implements Serializable {

    /**
     * Gson matches keys case-sensitively, so these names must match the server's JSON exactly.
     */
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
