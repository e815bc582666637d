/*
 * Gson model of an event's location, combining a GeoPoint, a free-text physical address and a type
 * label, each under the JSON key named in its @SerializedName.
 */
package app.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventAddress {

    /**
     * Nested object, so Gson writes it as a JSON object carrying its own type and coordinates
     * keys.
     */
    @SerializedName("geoAddress")
    @Expose
    private GeoPoint geoAddress;
    @SerializedName("physicalAddress")
    @Expose
    private String physicalAddress;
    @SerializedName("type")
    @Expose
    private String type;

    public void setGeoAddress(GeoPoint geoAddress) {
        this.geoAddress = geoAddress;
    }

    public void setPhysicalAddress(String physicalAddress) {
        this.physicalAddress = physicalAddress;
    }

    public void setType(String type) {
        this.type = type;
    }
}
