/*
 * Reports the login OTP check, where success carries a field-less answer and failure a message to
 * show.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.LoginValidateAuthOTPResponse;

public interface LoginValidateAuthOTPCallback {

    void onLoginValidateAuthOTPSuccess(LoginValidateAuthOTPResponse response);

    void onLoginValidateAuthOTPFailure(String message);
}
