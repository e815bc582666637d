package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Schema node for the "Address" definition: an object type whose properties are described by
 * AddressInfo.
 */
public class AddressSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("properties")
@Expose
private AddressInfo properties;

}
