/*
 * Gson fills both fields from the reply body, and a key absent from the JSON leaves its getter
 * returning null.
 */
package com.peltalia.mycity.utils.model.errorbody;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth-style error body: {"error": "...", "error_description": "..."}.
 */
public class ErrorResponse {

    @SerializedName("error")
    private String error;
    @SerializedName("error_description")
    private String errorDescription;

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
