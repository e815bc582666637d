package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;

public interface UpdateUserConsentApiCallback {

    void onUpdateUserConsentSuccess(UserDetailsResponse response);

    void onUpdateUserConsentFailure(String message);
}
