/*
 * Gson binding for an array's "items" node given as a "$ref" pointer.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemsRefSchema implements Serializable {

@SerializedName("$ref")
@Expose
private String ref;

}
