/*
 * Gson model of a geometry: a type string plus untyped coordinates, so JSON arrays of numbers
 * arrive as nested lists of Double.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoJsonLocation implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("coordinates")
    @Expose
    private List<Object> coordinates = null;

}
