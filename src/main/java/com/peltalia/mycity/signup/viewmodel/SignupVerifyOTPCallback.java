package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.SignupValidateOTPResponse;

public interface SignupVerifyOTPCallback {

    void onSignupverifyOTPSuccess(SignupValidateOTPResponse response);

    void onSignupVerifyOTPFailure(String message);
}
