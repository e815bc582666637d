/*
 * Header object whose single field serializes under the literal key Content-Type, which a Java
 * field name cannot contain.
 */
package app.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestHeaders {
    @SerializedName("Content-Type")
    @Expose
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
