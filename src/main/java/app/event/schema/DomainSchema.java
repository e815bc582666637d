/*
 * Gson binding for an event record's domain node: a "type" plus a fixed "const" value.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DomainSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("const")
@Expose
private String constValue;

}
