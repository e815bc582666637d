/*
 * Creates a new user account from a JSON body and reports the result to a SignupApiCallback.
 * createNewUser stores the callback and enqueues the signup request with a fixed tenant string,
 * and this object receives the Retrofit result. It forwards the parsed SignupUserResponse on
 * success and a message processed by ServiceHelper.handleServiceError on an error status. On a
 * network failure it sends a generic localized message.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.SignupUserResponse;
import com.peltalia.mycity.signup.viewmodel.SignupApiCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupUser implements Callback<SignupUserResponse> {
    private Context mContext;
    private SignupApiCallback mApiCallback;

    public SignupUser(Context mContext) {
        this.mContext = mContext;
    }

    public void createNewUser(JsonElement object, SignupApiCallback apiCallback) {
        mApiCallback = apiCallback;
        // Only the tenant string and the body are sent; no stored token is read here.
        SignupRepository.getApiRequest(mContext).signupAPI("tenant.example", object).enqueue(this);
    }

    @Override
    public void onResponse(Call<SignupUserResponse> call, Response<SignupUserResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSignupSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    // If the error body cannot be read or processed, the catch below substitutes
                    // the generic localized message.
                    mApiCallback.onSignupFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onSignupFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<SignupUserResponse> call, Throwable t) {
        mApiCallback.onSignupFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
