/*
 * Sends a consent update for the signed-in user and returns the updated user details to an
 * UpdateUserConsentApiCallback. getConsentData turns the request into JSON with Gson and adds a
 * bearer value built from the token held in AppPreferences. It then enqueues the call with this
 * object as the Retrofit callback. onResponse and onFailure use the callback stored there, so
 * getConsentData must come first.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.request.UpdateConsentRequest;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;
import com.peltalia.mycity.signup.viewmodel.UpdateUserConsentApiCallback;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserConsent implements Callback<UserDetailsResponse> {


    private UpdateUserConsentApiCallback mApiCallback;

    private Context mContext;
    /**
     * Source of the saved token, which is read again on every request to build the bearer value.
     */
    private AppPreferences appPreferences;
    public UpdateUserConsent(Context context){
        this.mContext = context;
        appPreferences = new AppPreferences();
    }

    public void getConsentData(UpdateUserConsentApiCallback apiCallback, String tenantID, UpdateConsentRequest userDetailsRequest) {
        mApiCallback = apiCallback;

        Gson gson = new Gson();
        // toJsonTree turns the request object into a JsonElement tree, which is the body type the
        // API method takes.
        JsonElement jsonElement = gson.toJsonTree(userDetailsRequest);
        SignupRepository.getApiRequest(mContext).updateUserConsentConsentsAPI("itanagar.com",jsonElement,"Bearer "+appPreferences.getToken(mContext)).enqueue(this);
    }

    @Override
    public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onUpdateUserConsentSuccess(response.body());
        }else if(response.errorBody() != null){
            try {
                String errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                mApiCallback.onUpdateUserConsentFailure(errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                String failureMessage = mContext.getString(R.string.some_thing_went_wrong);
                mApiCallback.onUpdateUserConsentFailure(failureMessage);
            }
        }
    }

    @Override
    public void onFailure(Call<UserDetailsResponse> call, Throwable t) {
        // The cause in t is dropped, so the caller only sees the generic text.
        String failureMessage = mContext.getString(R.string.some_thing_went_wrong);
        mApiCallback.onUpdateUserConsentFailure(failureMessage);
    }


}
