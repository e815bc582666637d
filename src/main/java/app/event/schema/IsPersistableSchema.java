/*
 * Gson binding for the isPersistable node. Its "const" is a Boolean and stays null when absent
 * from the JSON.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IsPersistableSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("const")
@Expose
private Boolean constValue;

}
