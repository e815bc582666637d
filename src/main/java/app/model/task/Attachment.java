/*
 * Gson model of a task attachment that pairs a type string with a URL; its setters let code build
 * attachments itself and pass them to Task.setAttachments.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
