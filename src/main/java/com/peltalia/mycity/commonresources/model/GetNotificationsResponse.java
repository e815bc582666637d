/*
 * Gson-filled notification entry with getters only: identity, texts, category and creation time,
 * plus paging data that the server attaches to each item.
 */
package com.peltalia.mycity.commonresources.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One notification of the user's notification list (paged with search-after).
 */
public class GetNotificationsResponse {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("created")
    @Expose
    private String created;

    /**
     * Paging key carried with each item; GetNotificationsRequest has a searchafter list of the
     * same type to send back.
     */
    @SerializedName("_search_after")
    @Expose
    private List<String> _search_after;

    /**
     * A primitive int, so it reads as 0 when the key is absent from the JSON.
     */
    @SerializedName("_total_count")
    @Expose
    private int _total_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCategory() {
        return category;
    }

    public String getCreated() {
        return created;
    }

    public List<String> get_search_after() {
        return _search_after;
    }

    public int get_total_count() {
        return _total_count;
    }
}
