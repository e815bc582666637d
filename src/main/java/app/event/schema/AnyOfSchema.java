/*
 * Gson binding for a titled "anyOf" schema node.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnyOfSchema implements Serializable {

@SerializedName("title")
@Expose
private String title;
/**
 * Elements stay untyped Objects, and the list is null when "anyOf" is absent from the JSON.
 */
@SerializedName("anyOf")
@Expose
private List<Object> anyOf = null;

}
