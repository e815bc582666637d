/*
 * Sends a request to decline the user's consent, authorised with the stored token, and reports the
 * result to a DeclineConsentApiCallback. getConsentData stores the callback and enqueues the call
 * with this object as the Retrofit callback. onResponse then delivers either the parsed response
 * or a processed error message, and onFailure delivers a generic one.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.UpdateConsentResponse;
import com.peltalia.mycity.signup.viewmodel.DeclineConsentApiCallback;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeclineUserConsent implements Callback<UpdateConsentResponse> {
    private Context mContext;
    private DeclineConsentApiCallback mApiCallback;

    private AppPreferences appPreferences;

    public DeclineUserConsent(Context mContext) {
        this.mContext = mContext;
        appPreferences = new AppPreferences();
    }

    public void getConsentData(DeclineConsentApiCallback apiCallback) {
        mApiCallback = apiCallback;
        // The token from AppPreferences is read on each call and sent with the Bearer prefix. No
        // request body or other argument goes with it.
        SignupRepository.getApiRequest(mContext).declineUserConsentConsentsAPI("Bearer " + appPreferences.getToken(mContext)).enqueue(this);
    }

    @Override
    public void onResponse(Call<UpdateConsentResponse> call, Response<UpdateConsentResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onDeclineUserConsentSuccess(response.body());
        } else {
            // Server error bodies go through ServiceHelper.handleServiceError before reaching the
            // caller. Any exception while reading or processing them falls back to the generic
            // localized message.
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    mApiCallback.onDeclineUserConsentFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onDeclineUserConsentFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<UpdateConsentResponse> call, Throwable t) {
        mApiCallback.onDeclineUserConsentFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
