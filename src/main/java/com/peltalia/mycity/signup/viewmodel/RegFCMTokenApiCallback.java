/*
 * Reports an FCM token registration, and both outcomes also pass a type string so one listener can
 * tell its requests apart.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.firebase.service.model.RegistrationTokenResponse;

public interface RegFCMTokenApiCallback {

    void onSuccess(RegistrationTokenResponse response, String type);

    void onRegFCMFailure(String message, String type);
}
