/*
 * Gson binding for any node that is just a "$ref" pointer string.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefSchema implements Serializable {

@SerializedName("$ref")
@Expose
private String ref;

}
