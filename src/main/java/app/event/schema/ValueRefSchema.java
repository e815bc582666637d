/*
 * Gson binding for a property's "value" node given as a "$ref" pointer.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValueRefSchema implements Serializable {

@SerializedName("$ref")
@Expose
private String ref;

}
