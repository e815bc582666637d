package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.UsersPanicResponse;

/**
 * Result of raising a panic (UsersPanicContoller).
 */
public interface UsersPanicCallback {
    void onSuccess(UsersPanicResponse response);

    void onFailure(String message);
}
