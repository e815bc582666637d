/*
 * Reports the login OTP request, with the server's answer or a message to show.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.LoginUserResponse;

public interface LoginApiCallback {

    void onSuccess(LoginUserResponse response);

    void onFailure(String message);
}
