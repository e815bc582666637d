/*
 * Gson binding for the record's "entity_type" node, holding a "type" and its "const" value in
 * constValue.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityTypeSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("const")
@Expose
private String constValue;

}
