/*
 * Gson model of a task's address: a free-text physical address, a type string and a GeoJsonShape
 * geometry.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhysicalAddress implements Serializable {

    @SerializedName("geoAddress")
    @Expose
    private GeoJsonShape geoAddress;
    @SerializedName("physicalAddress")
    @Expose
    private String physicalAddress;
    @SerializedName("type")
    @Expose
    private String type;

    public GeoJsonShape getGeoAddress() {
        return geoAddress;
    }


    /**
     * Alias of getGeoAddress that returns the same object, so both names read the one geometry
     * field.
     */
    public GeoJsonShape getGeometry() {
        return geoAddress;
    }
}
