/*
 * Asks the backend to send the one-time password again and reports the outcome to a
 * ResendOTPCallback. The ResendOTP method is an ordinary method despite sharing the class name. It
 * stores the callback and enqueues the request with a fixed tenant string and the given JSON body,
 * and this object handles the reply.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.viewmodel.ResendOTPCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendOTP implements Callback<ResponseBody> {
    private Context mContext;
    private ResendOTPCallback mApiCallback;

    public ResendOTP(Context mContext) {
        this.mContext = mContext;
    }

    public void ResendOTP(String mobile, JsonElement object, ResendOTPCallback apiCallback) {
        mApiCallback = apiCallback;
        SignupRepository.getApiRequest(mContext).resendOTP("tenant.example", object).enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // On success the whole Retrofit Response is passed on, not its body, so the caller can
            // read the status and headers as well as the raw body.
            mApiCallback.onResendSuccess(response);
        } else {
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    // Error text is processed by ServiceHelper.handleServiceError. Any exception
                    // while reading it is replaced by the generic localized message below.
                    mApiCallback.onResendFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onResendFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mApiCallback.onResendFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
