/*
 * Reports a profile update outcome: the response on success, or an error message on failure.
 */
package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.profile.UpdateProfileUserResponse;

/**
 * Result of a profile update (GetUpdateProfileDetailsController).
 */
public interface UpdateProfileUserCallback {
    void onSuccess(UpdateProfileUserResponse response);

    void onFailure(String message);
}
