/*
 * Gson binding for a root schema: a top-level "$ref" string plus the "definitions" block holding
 * named sub-schemas.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventSchema implements Serializable {

@SerializedName("$ref")
@Expose
private String ref;
@SerializedName("definitions")
@Expose
private Definitions definitions;

}
