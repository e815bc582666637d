/*
 * Gson binding for a property's datatype node, mapping only its "type" key.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataTypeSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
