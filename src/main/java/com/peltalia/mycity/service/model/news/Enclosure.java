package com.peltalia.mycity.service.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Media attached to a news item (RSS enclosure).
 */
public class Enclosure {
    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }
}
