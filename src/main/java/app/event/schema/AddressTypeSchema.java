/*
 * Gson binding for a JSON node whose only mapped key is "type".
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressTypeSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
