/*
 * Same JSON shape as GeoJsonLocation, a type string plus untyped coordinates, but with getters;
 * PhysicalAddress holds it as a task's geometry.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoJsonShape implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("coordinates")
    @Expose
    private List<Object> coordinates = null;

    /**
     * Returns Gson's list as is, so callers must cast each element.
     */
    public List<Object> getCoordinates() {
        return coordinates;
    }

    public String getType() {
        return type;
    }
}
