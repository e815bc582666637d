/*
 * Gson binding for a schema node with a "type" and an "enum" list of allowed strings.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnumTypeSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
/**
 * Null when "enum" is absent from the JSON.
 */
@SerializedName("enum")
@Expose
private List<String> enumValues = null;

}
