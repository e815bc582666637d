/*
 * Reports a cFog login, with the parsed response on success or a message to show on failure.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.cfog.entities.cfoglogin.CFogResponse;

public interface CFOGLoginCallback {

    void onCFOGLoginSuccess(CFogResponse response);

    void onCFOGLoginFailure(String message);
}
