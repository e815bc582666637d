/*
 * Submits a one-time password for validation during login and passes the result to a
 * LoginValidateAuthOTPCallback. The method named like the class has a void return, so it is an
 * ordinary instance method, not a constructor. It stores the callback and enqueues the request
 * with the given JSON body, and this object receives the Retrofit result.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.LoginValidateAuthOTPResponse;
import com.peltalia.mycity.signup.viewmodel.LoginValidateAuthOTPCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginValidateAuthOTP implements Callback<LoginValidateAuthOTPResponse> {
    private Context mContext;
    private LoginValidateAuthOTPCallback mApiCallback;

    public LoginValidateAuthOTP(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Call this on an instance built with the constructor above. The JSON body is sent as given,
     * with no token or tenant value.
     */
    public void LoginValidateAuthOTP(JsonElement object, LoginValidateAuthOTPCallback apiCallback) {
        mApiCallback = apiCallback;
        SignupRepository.getApiRequest(mContext).loginValidateAuthOTPAPI(object).enqueue(this);
    }

    @Override
    public void onResponse(Call<LoginValidateAuthOTPResponse> call, Response<LoginValidateAuthOTPResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onLoginValidateAuthOTPSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    // A non-2xx reply is turned into a message by
                    // ServiceHelper.handleServiceError. If reading the body throws, the generic
                    // localized text is used instead.
                    mApiCallback.onLoginValidateAuthOTPFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onLoginValidateAuthOTPFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<LoginValidateAuthOTPResponse> call, Throwable t) {
        mApiCallback.onLoginValidateAuthOTPFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
