/*
 * Gson binding for the timestamp node: a "type" and a "format" string that qualifies it.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimestampSchema implements Serializable {

@SerializedName("type")
@Expose
private String type;
@SerializedName("format")
@Expose
private String format;

}
