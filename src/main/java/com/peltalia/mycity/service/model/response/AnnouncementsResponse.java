/*
 * Maps one announcement with its types and the paging values the list needs to ask for more items;
 * Gson fills each field from its JSON key, and the getters return the values unchanged.
 */
package com.peltalia.mycity.service.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One announcement (POST notifications/{tenant}/getannouncements). The no-arg instance is the list's
 * loading row.
 */
public class AnnouncementsResponse {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("types")
    @Expose
    private List<AnnouncementType> types;
    /**
     * Sort values of this item; sending the last shown item's list as a request's searchafter asks
     * the server for the items that follow it.
     */
    @SerializedName("_search_after")
    @Expose
    private List<String> _search_after;
    /**
     * A primitive, so a reply without this key yields 0 rather than null.
     */
    @SerializedName("_total_count")
    @Expose
    private int _total_count;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public List<AnnouncementType> getTypes() {
        return types;
    }

    public List<String> get_search_after() {
        return _search_after;
    }

    public int get_total_count() {
        return _total_count;
    }
}
