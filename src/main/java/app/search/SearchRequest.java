/*
 * Gson model of a paged search request: callers set include, limit, order, searchafter and an
 * AndQuery filter, and Gson writes each under the key shown.
 */
package app.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRequest {
    @SerializedName("include")
    @Expose
    private String include;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * The all-lowercase key "searchafter" matches the Java name exactly, and the values are sent
     * as a JSON array of strings.
     */
    @SerializedName("searchafter")
    @Expose
    private List<String> searchafter;
    @SerializedName("where")
    @Expose
    private AndQuery where;

    public void setInclude(String include) {
        this.include = include;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSearchafter(List<String> searchafter) {
        this.searchafter = searchafter;
    }

    public void setWhere(AndQuery where) {
        this.where = where;
    }
}
