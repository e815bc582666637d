/*
 * Gson binding for the "definitions" block of an event schema. Each capitalised JSON key, such as
 * "Event" or "Address", is bound to its own schema class.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Definitions implements Serializable {

@SerializedName("Event")
@Expose
private EventDefSchema event;
@SerializedName("Address")
@Expose
private AddressSchema address;
@SerializedName("EventProperty")
@Expose
private EventPropertySchema eventProperty;
@SerializedName("GeoAddress")
@Expose
private GeoAddressSchema geoAddress;
/**
 * The JSON key matches the field name, but the value is parsed as a generic anyOf node.
 */
@SerializedName("EventPropertyMetaValueSchema")
@Expose
private AnyOfSchema eventPropertyMetaValueSchema;

}
