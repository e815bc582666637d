package com.peltalia.mycity.commonresources.callback;

/**
 * Result of an SWM user check or registration: the server's JSON text, or an error message.
 */
public interface SWMSignupCallback {
    void onSWMSignupSuccess(String response);

    void onSWMSignupFailure(String message);
}
