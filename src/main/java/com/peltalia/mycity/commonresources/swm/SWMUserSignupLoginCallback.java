/*
 * Runs the SWM validate and register calls on the shared SWM client and turns each Retrofit result
 * into one SWMSignupCallback call. Both methods go through forward, which reports one of three
 * results. Success gives the raw body text. A failed status gives ServiceHelper's message from the
 * error body. A transport failure or exception gives the throwable's message.
 */
package com.peltalia.mycity.commonresources.swm;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.commonresources.callback.SWMSignupCallback;
import com.peltalia.mycity.commonresources.repository.SWMRepository;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks whether a mobile number is a user of the SWM complaint server, and registers it.
 * Both report the server's JSON text.
 */
public class SWMUserSignupLoginCallback {

    private final Context mContext;

    public SWMUserSignupLoginCallback(Context context) {
        this.mContext = context;
    }

    public void validateUser(String mobileNumber, SWMSignupCallback callback) {
        SWMRepository.getSWMClient(mContext).validateUser(mobileNumber).enqueue(forward(callback));
    }

    public void registerUser(JsonElement user, SWMSignupCallback callback) {
        SWMRepository.getSWMClient(mContext).registerUser(user).enqueue(forward(callback));
    }

    /**
     * A new listener for each request, bound to the callback given with it.
     */
    private Callback<ResponseBody> forward(final SWMSignupCallback callback) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A 2xx reply with no body takes the error branch.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it, so it can be read only
                        // once.
                        callback.onSWMSignupSuccess(response.body().string());
                    } else {
                        // With no error body, null is passed to ServiceHelper.handleServiceError.
                        String error = response.errorBody() != null ? response.errorBody().string() : null;
                        callback.onSWMSignupFailure(ServiceHelper.handleServiceError(error));
                    }
                } catch (Exception e) {
                    Logger.error("SWMUserSignupLogin", e.getMessage());
                    callback.onSWMSignupFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The message may be null for throwables created without one.
                callback.onSWMSignupFailure(t.getMessage());
            }
        };
    }
}
