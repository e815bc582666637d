/*
 * Gson model of an event's address, pairing a free-text physical address and a type string with a
 * GeoJsonLocation geometry; it has no accessors.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationAddress implements Serializable {

    @SerializedName("geoAddress")
    @Expose
    private GeoJsonLocation geoAddress;
    @SerializedName("physicalAddress")
    @Expose
    private String physicalAddress;
    @SerializedName("type")
    @Expose
    private String type;

}
