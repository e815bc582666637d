package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.profile.GetProfileUserDetailsResponse;

/**
 * Result of the profile details request (GetProfileUserDetailsController).
 */
public interface ProfileUserDetailsCallback {
    void onSuccess(GetProfileUserDetailsResponse response);

    void onProfileUserDetialsFailure(String message);
}
