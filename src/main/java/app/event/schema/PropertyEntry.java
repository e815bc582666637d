/*
 * Gson binding for one event property's schema: a typed "key", a "value" given by a "$ref"
 * pointer, and a typed "datatype".
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyEntry implements Serializable {

@SerializedName("key")
@Expose
private TypeSchema key;
@SerializedName("value")
@Expose
private ValueRefSchema value;
@SerializedName("datatype")
@Expose
private DataTypeSchema datatype;

}
