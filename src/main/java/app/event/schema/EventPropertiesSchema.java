/*
 * Gson binding for an array-typed node whose "items" is a "$ref" pointer to the item schema.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventPropertiesSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("items")
@Expose
private ItemsRefSchema items;

}
