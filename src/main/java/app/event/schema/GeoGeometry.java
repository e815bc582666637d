/*
 * Gson binding for a geometry node whose "type" is an enum schema and whose "coordinates" is a
 * typed node.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoGeometry implements Serializable {

@SerializedName("type")
@Expose
private EnumTypeSchema type;
@SerializedName("coordinates")
@Expose
private Coordinates coordinates;

}
