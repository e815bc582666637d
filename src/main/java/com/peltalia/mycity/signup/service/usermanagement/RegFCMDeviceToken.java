/*
 * Registers the device's push messaging token with the backend and reports the outcome to a
 * RegFCMTokenApiCallback. createFCMToken stores the callback and a caller-supplied type. It then
 * enqueues the request through RegisterFCMTokenRepository with the stored Bearer token, a fixed
 * tenant string and the given JSON body. Every success and failure callback receives the same type
 * back, so one listener can tell apart registrations started for different purposes.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.firebase.service.model.RegistrationTokenResponse;
import com.peltalia.mycity.firebase.service.repository.RegisterFCMTokenRepository;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.viewmodel.RegFCMTokenApiCallback;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegFCMDeviceToken implements Callback<RegistrationTokenResponse> {
    private Context mContext;
    private RegFCMTokenApiCallback mApiCallback;
    /**
     * Echoed unchanged into every callback. A second createFCMToken call on the same instance
     * overwrites both this and the callback before the first reply arrives.
     */
    private String type;

    private AppPreferences appPreferences = new AppPreferences();

    public RegFCMDeviceToken(Context mContext) {
        this.mContext = mContext;
    }

    public void createFCMToken(JsonElement userModelData, String type, RegFCMTokenApiCallback apiCallback) {
        mApiCallback = apiCallback;
        this.type = type;
        // A new repository object is created for each registration rather than kept in a field.
        new RegisterFCMTokenRepository().getRegisterFCMTokenService(mContext).registerDeviceToken("Bearer " + appPreferences.getToken(mContext), "tenant.example", userModelData).enqueue(this);
    }

    @Override
    public void onResponse(Call<RegistrationTokenResponse> call, Response<RegistrationTokenResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body(), type);
        } else {
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    // The processed error message is paired with the stored type, the same as on
                    // success and on network failure.
                    mApiCallback.onRegFCMFailure(errorMsg, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onRegFCMFailure(mContext.getString(R.string.some_thing_went_wrong), type);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<RegistrationTokenResponse> call, Throwable t) {
        mApiCallback.onRegFCMFailure(mContext.getString(R.string.some_thing_went_wrong), type);
    }
}
