/*
 * Gson binding for the id node of an event record, mapping only "type".
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
