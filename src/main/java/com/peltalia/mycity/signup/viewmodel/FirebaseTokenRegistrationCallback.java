/*
 * Reports FirebaseTokenGeneration's result, with the parsed answer on success or a ready-to-show
 * message on failure.
 */
package com.peltalia.mycity.signup.viewmodel;

import com.peltalia.mycity.signup.service.firebasetoken.response.FirebaseTokenGenerationResponse;

public interface FirebaseTokenRegistrationCallback {

    void onSuccess(FirebaseTokenGenerationResponse response);

    void onFirebaseFailure(String message);
}
