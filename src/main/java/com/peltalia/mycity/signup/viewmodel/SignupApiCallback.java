/*
 * Reports the sign-up call, with the created user on success or a message to show on failure.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.SignupUserResponse;

public interface SignupApiCallback {

    void onSignupSuccess(SignupUserResponse response);

    void onSignupFailure(String message);
}
