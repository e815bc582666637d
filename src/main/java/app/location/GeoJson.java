/*
 * Serializable Gson model of a geometry with a type and a list of coordinates that are held as
 * strings rather than numbers.
 */
package app.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoJson implements Serializable {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("coordinates")
    @Expose
    private List<String> coordinates = null;
}
