/*
 * Gson binding for the IP address node, mapping only its "type" key.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpAddressSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
