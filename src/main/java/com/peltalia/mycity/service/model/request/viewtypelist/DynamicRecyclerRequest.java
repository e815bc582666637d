package com.peltalia.mycity.service.model.request.viewtypelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filter of a CMS content or schema query; sent whole as JSON in the "filter" query parameter.
 * Fields left unset are null and left out of the JSON.
 */
public class DynamicRecyclerRequest {
    @SerializedName("order")
    @Expose
    private String order;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("where")
    @Expose
    private Where where;
    /**
     * The "_search_after" values of the last item already shown; the server returns the items
     * after it.
     */
    @SerializedName("searchafter")
    @Expose
    private List<String> searchafter;

    public void setOrder(String order) {
        this.order = order;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setWhere(Where where) {
        this.where = where;
    }

    public void setSearchafter(List<String> searchafter) {
        this.searchafter = searchafter;
    }
}
