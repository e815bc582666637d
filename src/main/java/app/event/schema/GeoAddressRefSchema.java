/*
 * Gson binding for a node that holds only a "$ref" pointer string.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoAddressRefSchema implements Serializable {

@SerializedName("$ref")
@Expose
private String ref;

}
