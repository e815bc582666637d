/*
 * Gson model of two Integer counts under "bulk" and "search", used as UpdateStats' retries.
 */
package app.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCounts {

    @SerializedName("bulk")
    @Expose
    private Integer bulk;
    @SerializedName("search")
    @Expose
    private Integer search;

}
