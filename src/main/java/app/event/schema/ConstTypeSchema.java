/*
 * Gson binding that pairs a JSON "type" string with a "const" value, held in constValue because
 * const is a reserved Java word.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConstTypeSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("const")
@Expose
private String constValue;

}
