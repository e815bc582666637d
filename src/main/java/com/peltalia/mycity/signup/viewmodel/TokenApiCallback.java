package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;

public interface TokenApiCallback {

    void onSuccess(TokenGenerationResponse response);

    void onFailure(String message);
}
