/*
 * Requests a Firebase token from the platform server and turns the Retrofit outcome into exactly
 * one callback call. generateFirebaseToken stores the caller's callback, builds a fresh
 * SignupService through SignupRepository and enqueues the request with this object as Retrofit's
 * callback. Later, onResponse or onFailure reads that stored callback, so one instance should have
 * one request in flight at a time.
 */
package com.peltalia.mycity.signup.service.firebasetoken;

import android.content.Context;

import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.firebasetoken.response.FirebaseTokenGenerationResponse;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.viewmodel.FirebaseTokenRegistrationCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the signed-in user's Firebase token and reports the outcome through
 * FirebaseTokenRegistrationCallback.
 */
public class FirebaseTokenGeneration implements Callback<FirebaseTokenGenerationResponse> {
    private Context mContext;
    private FirebaseTokenRegistrationCallback mApiCallback;

    public FirebaseTokenGeneration(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * bearerToken is the full Authorization value ("Bearer " plus the token).
     */
    public void generateFirebaseToken(String bearerToken, FirebaseTokenRegistrationCallback apiCallback) {
        mApiCallback = apiCallback;
        // enqueue sends the request off the calling thread, and the answer comes back to
        // onResponse or onFailure below.
        SignupRepository.getApiRequest(mContext).generateFirebaseToken(bearerToken).enqueue(this);
    }

    @Override
    public void onResponse(Call<FirebaseTokenGenerationResponse> call, Response<FirebaseTokenGenerationResponse> response) {
        // For a 2xx status the parsed body goes to onSuccess, and that body can be null if the
        // server sent none.
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        } else {
            try {
                // For a non-2xx status, ServiceHelper turns the error body text into the message.
                // If reading or handling it throws, the catch falls back to the generic string.
                String errorMsg = ServiceHelper.handleServiceError(response.errorBody().string());
                mApiCallback.onFirebaseFailure(errorMsg);
            } catch (Exception e) {
                mApiCallback.onFirebaseFailure(mContext.getString(R.string.some_thing_went_wrong));
            }
        }
    }

    @Override
    public void onFailure(Call<FirebaseTokenGenerationResponse> call, Throwable t) {
        // This path covers a network error or a body that could not be converted, and t is not
        // passed on.
        mApiCallback.onFirebaseFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
