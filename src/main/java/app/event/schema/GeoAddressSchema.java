package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Schema node for the "GeoAddress" definition: an object type whose properties are described by
 * GeoGeometry.
 */
public class GeoAddressSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("properties")
@Expose
private GeoGeometry properties;

}
