/*
 * Fetches one page of the signed-in user's notifications and reports it through a
 * NotificationsResponseCallback. getNotification stores the callback, converts the request to JSON
 * and sends it as the filter with the saved token. The Retrofit answer comes back to onResponse or
 * onFailure on this same object, and each of them calls exactly one callback method.
 */
package com.peltalia.mycity.commonresources.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.callback.NotificationsResponseCallback;
import com.peltalia.mycity.commonresources.model.GetNotificationsResponse;
import com.peltalia.mycity.commonresources.model.notifications.GetNotificationsRequest;
import com.peltalia.mycity.commonresources.servcie.RestClient;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of the signed-in user's notifications; the request is sent as the list filter.
 */
public class GetNotificationContoller implements Callback<List<GetNotificationsResponse>> {

    private final Context mContext;
    private final AppPreferences appPreferences = new AppPreferences();
    /**
     * Replaced by every getNotification call. With two requests in flight, both results go to the
     * later callback, so callers should start a new request only after the last one has answered.
     */
    private NotificationsResponseCallback mCallback;

    public GetNotificationContoller(Context context) {
        this.mContext = context;
    }

    public void getNotification(NotificationsResponseCallback callback, GetNotificationsRequest request) {
        this.mCallback = callback;
        // The request is sent as a JSON string, with the stored token prefixed by "Bearer ".
        RestClient.getCitizenService(mContext)
                .getNotifications("itanagar.com", new Gson().toJson(request), "Bearer " + appPreferences.getToken(mContext))
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<List<GetNotificationsResponse>> call, Response<List<GetNotificationsResponse>> response) {
        // Only a 2xx status counts as success; the parsed list is passed on as it is.
        if (response.isSuccessful()) {
            mCallback.onNotificationSuccess(response.body());
            return;
        }
        // The generic message stays in use when there is no error body or it cannot be read.
        String message = mContext.getString(R.string.some_thing_went_wrong);
        // Reading the error body can throw; catching it still lets the failure reach the callback
        // below.
        try {
            if (response.errorBody() != null) {
                message = ServiceHelper.handleServiceError(response.errorBody().string());
            }
        } catch (Exception e) {
            Logger.error("GetNotification", e.getMessage());
        }
        mCallback.onNotificationFailure(message);
    }

    @Override
    public void onFailure(Call<List<GetNotificationsResponse>> call, Throwable t) {
        // Network and parse failures all give the same generic message; the Throwable is not
        // passed on.
        mCallback.onNotificationFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
