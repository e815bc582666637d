/*
 * Gson-filled news item exposing each mapped field through a getter. No parsing is done here, so
 * pubDate and description stay raw strings for the caller.
 */
package com.peltalia.mycity.service.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news item of a feed (RSS-like): pubDate is "yyyy-MM-dd HH:mm:ss", description is HTML.
 */
public class Items {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("pubDate")
    @Expose
    private String pubDate;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * thumbnail is a plain string, while enclosure is a nested object whose link is read through
     * Enclosure.getLink. Either may be null when the feed leaves it out.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("enclosure")
    @Expose
    private Enclosure enclosure;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Enclosure getEnclosure() {
        return enclosure;
    }
}
