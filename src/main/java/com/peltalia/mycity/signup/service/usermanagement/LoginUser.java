/*
 * Posts login credentials and reports the outcome to a LoginApiCallback. The two login overloads
 * differ only in the body type they send, a Gson JsonElement or a LoginUserRequest. Both store the
 * callback before enqueuing the call with this object as the Retrofit callback. onResponse
 * forwards the parsed LoginUserResponse on success or a processed server error message, and
 * onFailure reports a generic localized message.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.request.LoginUserRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginUserResponse;
import com.peltalia.mycity.signup.viewmodel.LoginApiCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUser implements Callback<LoginUserResponse> {
    private Context mContext;
    private LoginApiCallback mApiCallback;

    public LoginUser(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Use this overload when the body is already built as JSON. No token or tenant argument is
     * sent with the request.
     */
    public void login(JsonElement object, LoginApiCallback apiCallback) {
        mApiCallback = apiCallback;
        SignupRepository.getApiRequest(mContext).loginAPI(object).enqueue(this);
    }

    public void login(LoginUserRequest object, LoginApiCallback apiCallback) {
        mApiCallback = apiCallback;
        SignupRepository.getApiRequest(mContext).loginAPI(object).enqueue(this);
    }

    @Override
    public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
       if (response.isSuccessful()) {
           mApiCallback.onSuccess(response.body());
       } else {
            if (response.errorBody() != null) {
                try {
                    // Reading the error body consumes it, so it is read once into errorMsg and
                    // then processed by ServiceHelper.handleServiceError.
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    mApiCallback.onFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
       }
    }

    @Override
    public void onFailure(Call<LoginUserResponse> call, Throwable t) {
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
