/*
 * Gson binding for the physical address node, mapping only "type".
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhysicalAddress implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
