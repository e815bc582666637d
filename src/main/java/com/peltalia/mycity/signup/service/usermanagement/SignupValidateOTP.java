/*
 * Sends a signup OTP verification request through SignupRepository and relays the result to a
 * SignupVerifyOTPCallback. ValidateSignupOTP stores the callback, then enqueues the call with this
 * object as the Retrofit callback. onResponse or onFailure later report through that stored
 * callback, so a second call before the first completes replaces it for both.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.SignupValidateOTPResponse;
import com.peltalia.mycity.signup.viewmodel.SignupVerifyOTPCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupValidateOTP implements Callback<SignupValidateOTPResponse> {

    private Context mContext;

    private SignupVerifyOTPCallback mApiCallback;

    public SignupValidateOTP(Context context){
        this.mContext = context;
    }

    public void ValidateSignupOTP(JsonElement jsonElement, SignupVerifyOTPCallback apiCallback){
        mApiCallback = apiCallback;

        // The first argument is a fixed tenant string that the sibling request classes also use.
        SignupRepository.getApiRequest(mContext).signupVerifyOTPAPI("itanagar.com", jsonElement).enqueue(this);
    }

    @Override
    public void onResponse(Call<SignupValidateOTPResponse> call, Response<SignupValidateOTPResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSignupverifyOTPSuccess(response.body());
        }else if(response.errorBody() != null){
            try {
                String errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                mApiCallback.onSignupVerifyOTPFailure(errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                String failureMessage = mContext.getString(R.string.some_thing_went_wrong);
                mApiCallback.onSignupVerifyOTPFailure(failureMessage);
            }
        }
    }

    @Override
    public void onFailure(Call<SignupValidateOTPResponse> call, Throwable t) {

        // Every transport failure gets the same generic text, and the Throwable is not inspected.
        String failureMessage = mContext.getString(R.string.some_thing_went_wrong);
        mApiCallback.onSignupVerifyOTPFailure(failureMessage);
    }
}
