/*
 * Envelope that Gson serializes under the method, url, headers, payload and encrypted keys. It is
 * assembled only through setters and nests RequestHeaders plus a RequestPayload that wraps an
 * IncidentReport.
 */
package app.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request envelope with target url, method, headers and payload.
 * **/

public class ApiRequest {

    @SerializedName("method")
    @Expose
    private String method;
    @SerializedName("payload")
    @Expose
    private RequestPayload payload;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("headers")
    @Expose
    private RequestHeaders headers;
    /**
     * Uses a boxed Boolean, so if it is left unset it stays null and Gson by default drops the
     * key, whereas false is written out.
     */
    @SerializedName("encrypted")
    @Expose
    private Boolean encrypted;


    public void setEncrypted(Boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setHeaders(RequestHeaders headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPayload(RequestPayload payload) {
        this.payload = payload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
