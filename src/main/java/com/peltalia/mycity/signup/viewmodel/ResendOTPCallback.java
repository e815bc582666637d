/*
 * Receives the result of a resend-OTP request: the raw response, or an error message.
 */
package com.peltalia.mycity.signup.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResendOTPCallback {

    void onResendSuccess(Response<ResponseBody> response);

    void onResendFailure(String errorMsg);
}
