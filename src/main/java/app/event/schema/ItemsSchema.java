/*
 * Gson binding for an array's "items" node given inline as a "type".
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemsSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;

}
