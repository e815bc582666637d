/*
 * Maps one entry of an announcement's "types" list; name is its only field, null when the key is
 * absent.
 */
package com.peltalia.mycity.service.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of an announcement.
 */
public class AnnouncementType {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
