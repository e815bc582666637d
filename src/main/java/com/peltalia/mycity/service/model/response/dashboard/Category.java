/*
 * Maps the category that a dashboard section belongs to: its id, name, icon link and position. It
 * is Serializable, so it can be written out together with the section that holds it.
 */
package com.peltalia.mycity.service.model.response.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Category a section is grouped under on the dashboard; sections are shown by ascending order.
 */
public class Category implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    /**
     * A primitive, so a missing "order" key reads as 0, and that category sorts before one with
     * order 1.
     */
    @SerializedName("order")
    @Expose
    private int order;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getOrder() {
        return order;
    }
}
