package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;

public interface UserDetailsCallback {

    void onSuccess(UserDetailsResponse response);

    void onFailure(String message);
}
