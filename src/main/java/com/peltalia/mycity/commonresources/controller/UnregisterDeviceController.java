/*
 * Sends a device-unregistration request and reports the outcome through one
 * UnregisterDeviceCallback. unregisterDevice stores the callback and builds the call from three
 * parts: a bearer token from AppPreferences, the request's tenant id and the whole request as Gson
 * JSON. It then enqueues the call with this object as the Retrofit callback. onResponse and
 * onFailure read the stored callback, so unregisterDevice must run before them. A second
 * unregisterDevice before the first finishes replaces the callback that the first will report to.
 */
package com.peltalia.mycity.commonresources.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.callback.UnregisterDeviceCallback;
import com.peltalia.mycity.commonresources.model.UnregisterDeviceRequest;
import com.peltalia.mycity.commonresources.model.UnregisterDeviceResponse;
import com.peltalia.mycity.firebase.service.repository.RegisterFCMTokenRepository;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Removes this device's push registration (the counterpart of the registration at login) from
 * the device registry, so that a logged-out device gets no more notifications for the user.
 */
public class UnregisterDeviceController implements Callback<UnregisterDeviceResponse> {

    private final Context mContext;
    private final AppPreferences appPreferences = new AppPreferences();
    private UnregisterDeviceCallback mCallback;

    public UnregisterDeviceController(Context context) {
        this.mContext = context;
    }

    public void unregisterDevice(UnregisterDeviceRequest request, UnregisterDeviceCallback callback) {
        this.mCallback = callback;
        // Any exception while getting the service, building the call or enqueuing it is logged and
        // reported as the generic message.
        try {
            new RegisterFCMTokenRepository().getRegisterFCMTokenService(mContext)
                    .unregisterDeviceToken("Bearer " + appPreferences.getToken(mContext), request.getTenantId(), new Gson().toJsonTree(request))
                    .enqueue(this);
        } catch (Exception e) {
            Logger.error("UnregisterDevice", e.getMessage());
            mCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call<UnregisterDeviceResponse> call, Response<UnregisterDeviceResponse> response) {
        // A 2xx status passes the parsed body straight to onSuccess; the body can be null, for
        // example on an empty reply.
        if (response.isSuccessful()) {
            mCallback.onSuccess(response.body());
            return;
        }
        // Other statuses start from the generic message. ServiceHelper's reading of the error body
        // replaces it when there is one, and if reading or parsing throws, the generic message
        // stands.
        String message = mContext.getString(R.string.some_thing_went_wrong);
        try {
            if (response.errorBody() != null) {
                message = ServiceHelper.handleServiceError(response.errorBody().string());
            }
        } catch (Exception e) {
            Logger.error("UnregisterDevice", e.getMessage());
        }
        mCallback.onFailure(message);
    }

    @Override
    public void onFailure(Call<UnregisterDeviceResponse> call, Throwable t) {
        // Transport failures, such as no connection or a body that cannot be converted, also give
        // the generic message.
        mCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
