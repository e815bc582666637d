/*
 * Wraps an IncidentReport under the JSON key input, so the report sits one level down inside the
 * request's payload.
 */
package app.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestPayload {
    @SerializedName("input")
    @Expose
    private IncidentReport input;

    public void setInput(IncidentReport input) {
        this.input = input;
    }
}
