/*
 * Gson binding for the handle address node, mapping only "type".
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HandleAddressSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
