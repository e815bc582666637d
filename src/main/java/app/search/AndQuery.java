/*
 * Gson model of a where clause whose "and" key holds a JSON array of SourceRef conditions.
 */
package app.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AndQuery {

    @SerializedName("and")
    @Expose
    private List<SourceRef> and = null;

    public void setAnd(List<SourceRef> and) {
        this.and = and;
    }
}
