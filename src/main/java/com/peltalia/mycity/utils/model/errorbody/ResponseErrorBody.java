/*
 * Gson maps the nested error object into Error, and getError returns null when the body has no
 * "error" key.
 */
package com.peltalia.mycity.utils.model.errorbody;

import com.google.gson.annotations.SerializedName;

/**
 * Server error body of the form {"error": {"statusCode", "code", "message", "name"}}.
 */
public class ResponseErrorBody {

    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        /**
         * These are ints, so a missing key reads as 0 rather than null, and a non-numeric value
         * makes parsing fail.
         */
        @SerializedName("statusCode")
        private int statusCode;
        @SerializedName("code")
        private int code;
        @SerializedName("name")
        private String name;
        @SerializedName("message")
        private String message;

        public int getStatusCode() {
            return statusCode;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }
    }
}
