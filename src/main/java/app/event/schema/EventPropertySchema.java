package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Schema node for the "EventProperty" definition: an object type whose properties are described by
 * PropertyEntry.
 */
public class EventPropertySchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("properties")
@Expose
private PropertyEntry properties;

}
