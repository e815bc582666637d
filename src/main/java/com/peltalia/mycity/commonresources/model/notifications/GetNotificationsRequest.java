/*
 * Notification list filter that callers fill through setters only and Gson writes out with the
 * keys shown.
 */
package com.peltalia.mycity.commonresources.model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Filter of the notification list: order, page size, search-after key and conditions.
 */
public class GetNotificationsRequest {

    @SerializedName("order")
    @Expose
    private String order;

    /**
     * When left null, this is omitted from the JSON, since Gson skips null fields by default.
     */
    @SerializedName("searchafter")
    @Expose
    private List<String> searchafter;

    /**
     * A primitive int, so an unset limit is written as 0 rather than left out.
     */
    @SerializedName("limit")
    @Expose
    private int limit;

    @SerializedName("where")
    @Expose
    private Where where;

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSearchafter(List<String> searchafter) {
        this.searchafter = searchafter;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setWhere(Where where) {
        this.where = where;
    }
}
