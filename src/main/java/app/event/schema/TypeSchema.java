/*
 * Gson binding for a node that maps only a "type" string.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
