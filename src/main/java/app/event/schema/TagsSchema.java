/*
 * Gson binding for the tags node: a "type" plus an inline "items" type for its elements.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagsSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("items")
@Expose
private ItemsSchema items;

}
