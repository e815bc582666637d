/*
 * Loads the signed-in user's details and reports them to a UserDetailsCallback. getUserData keeps
 * the callback and enqueues a request with two arguments: the stored token with a Bearer prefix
 * and a fixed tenant string. This object receives the Retrofit result and forwards either the body
 * or an error message.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.UserDetailsResponse;
import com.peltalia.mycity.signup.viewmodel.UserDetailsCallback;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserDetails implements Callback<UserDetailsResponse> {
    private Context mContext;
    private UserDetailsCallback mApiCallback;

    /**
     * The token is looked up through this object each time getUserData runs, not once in the
     * constructor.
     */
    private AppPreferences appPreferences = new AppPreferences();

    public GetUserDetails(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The callback field is replaced on every call, so the result of an earlier pending request
     * would be delivered to the newest callback.
     */
    public void getUserData(UserDetailsCallback apiCallback) {
        mApiCallback = apiCallback;
        SignupRepository.getApiRequest(mContext).getUserDetails("Bearer " + appPreferences.getToken(mContext), "tenant.example").enqueue(this);
    }

    @Override
    public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    // The raw error text is processed by ServiceHelper.handleServiceError first. A
                    // read or processing exception is caught below and replaced with the generic
                    // localized message.
                    mApiCallback.onFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<UserDetailsResponse> call, Throwable t) {
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
