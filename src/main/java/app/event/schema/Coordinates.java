/*
 * Gson binding for the coordinates node of a geometry, mapping only its "type" key.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coordinates implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
