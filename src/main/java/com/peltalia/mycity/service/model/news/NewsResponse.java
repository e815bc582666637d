package com.peltalia.mycity.service.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news CMS item (GET cms-contents/{tenant}); its data holds the feed.
 */
public class NewsResponse {
    @SerializedName("data")
    @Expose
    private NewsData data;

    public NewsData getData() {
        return data;
    }
}
