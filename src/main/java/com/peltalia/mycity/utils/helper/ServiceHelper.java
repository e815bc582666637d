/*
 * Turns a server error body into either a message to show or a numeric status code. Both methods
 * parse the body with Gson into ResponseErrorBody and read its nested error object. The message
 * method falls back to parsing the body as ErrorResponse, and then to a fixed generic text. No
 * state is kept between calls.
 */
package com.peltalia.mycity.utils.helper;

import com.google.gson.Gson;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.model.errorbody.ErrorResponse;
import com.peltalia.mycity.utils.model.errorbody.ResponseErrorBody;

public class ServiceHelper {

    /**
     * Error code 5002 maps to a sign-up prompt; otherwise the body's own error message is
     * returned. If anything in this first attempt throws, the body is parsed as ErrorResponse and
     * its error description returned, which may be null. When no message comes out of either path,
     * the generic text at the end is returned.
     */
    public static String handleServiceError(String responseBodyString) {

        Gson gson = new Gson();
        ResponseErrorBody responseErrorBody;
        try {
            responseErrorBody = gson.fromJson(responseBodyString, ResponseErrorBody.class);
            if (responseErrorBody.getError().getCode() == 5002) {
                return "Your phone number has not been registered, please Sign Up to proceed.";
            }
            if (responseErrorBody != null && responseErrorBody.getError() != null
                    && responseErrorBody.getError().getMessage() != null)
                return responseErrorBody.getError().getMessage();
        } catch (Exception e) {
            Logger.error("ErrorBodyHandler", e.getMessage());
            try {
                ErrorResponse errorResponse = gson.fromJson(responseBodyString, ErrorResponse.class);
                if (errorResponse != null) {
                    return errorResponse.getErrorDescription();
                }
            } catch (Exception ex) {
                Logger.error("ErrorBodyHandler", ex.getMessage());
            }
        }
        return "We are unable to process your request. Please try after sometime..";
    }

    /**
     * Returns the status code of the parsed error object. Returns 0 when the body has no error
     * object or cannot be parsed, so 0 means no code was found.
     */
    public static int handleServiceErrorCode(String responseBodyString) {
        Gson gson = new Gson();
        ResponseErrorBody responseErrorBody;
        try {
            responseErrorBody = gson.fromJson(responseBodyString, ResponseErrorBody.class);
            if (responseErrorBody != null && responseErrorBody.getError() != null && responseErrorBody.getError() != null)
                return responseErrorBody.getError().getStatusCode();
        } catch (Exception e) {
            Logger.error("ErrorBodyHandler", e.getMessage());
        }
        return 0;
    }
}
