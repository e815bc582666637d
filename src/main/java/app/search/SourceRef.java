/*
 * Gson model of one condition in AndQuery's "and" list, which names a source by its "name" and
 * "sourceId" keys.
 */
package app.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceRef {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sourceId")
    @Expose
    private String sourceId;

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
