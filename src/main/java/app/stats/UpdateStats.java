/*
 * Gson model for reading a statistics response: counts of batches, deletions, noops, conflicts and
 * totals, throttling times, timing and retries. It has no setters, so its fields get values only
 * through reflection such as Gson deserialization.
 */
package app.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateStats {

    @SerializedName("batches")
    @Expose
    private Integer batches;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("failures")
    @Expose
    private List<Object> failures = null;
    @SerializedName("noops")
    @Expose
    private Integer noops;
    /**
     * Snake_case JSON keys map to camelCase fields here and below, so the key text must match the
     * response exactly.
     */
    @SerializedName("requests_per_second")
    @Expose
    private Integer requestsPerSecond;
    @SerializedName("retries")
    @Expose
    private RequestCounts retries;
    @SerializedName("throttled_millis")
    @Expose
    private Integer throttledMillis;
    /**
     * Integer, so if the JSON holds a millisecond value above Integer.MAX_VALUE, Gson's parse
     * fails instead of storing it.
     */
    @SerializedName("throttled_until_millis")
    @Expose
    private Integer throttledUntilMillis;
    @SerializedName("timed_out")
    @Expose
    private Boolean timedOut;
    @SerializedName("took")
    @Expose
    private Integer took;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("version_conflicts")
    @Expose
    private Integer versionConflicts;
}
