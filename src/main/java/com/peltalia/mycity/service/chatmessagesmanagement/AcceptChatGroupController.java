/*
 * Sends a request to accept the chat group with the given id through the app's shared REST client,
 * then reports the outcome to an AcceptChatGroupCallback. createAcceptChatGroup stores the
 * callback in a field, builds a bearer header from the token in AppPreferences, and enqueues the
 * call with this object as the Retrofit callback. onResponse or onFailure later read that same
 * field, so a second request made before the first finishes sends both results to the newer
 * callback.
 */
package com.peltalia.mycity.service.chatmessagesmanagement;

import android.content.Context;

import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.AcceptChatGroupResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.AcceptChatGroupCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptChatGroupController implements Callback<AcceptChatGroupResponse> {

    private AcceptChatGroupCallback mAcceptChatApiCallback;
    private AppPreferences appPreferences = new AppPreferences();

    private Context mContext;

    public AcceptChatGroupController(Context context) {
        this.mContext = context;
    }

    public void createAcceptChatGroup(AcceptChatGroupCallback acceptChatGroupApiCallback, String id) {
        this.mAcceptChatApiCallback = acceptChatGroupApiCallback;
        Call<AcceptChatGroupResponse> call = BaseApplication.getInstance().getRestClient()
                .acceptChatGroup("Bearer " + appPreferences.getToken(mContext),
                        "itanagar.com", id);
        // The call runs asynchronously, and its result comes back only through onResponse or
        // onFailure below.
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<AcceptChatGroupResponse> call, Throwable t) {
        mAcceptChatApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<AcceptChatGroupResponse> call, Response<AcceptChatGroupResponse> response) {
        // If the response is unsuccessful and has no error body, neither method of the callback is
        // called.
        if (response.isSuccessful()) {
            mAcceptChatApiCallback.onSuccess(response.body());
        } else if (response.errorBody() != null) {
            try {
                // Reading the error body can throw, and any exception in this block falls back to
                // the generic message from resources.
                String errorString = response.errorBody().string();
                String errorMsg = ServiceHelper.handleServiceError(errorString);
                mAcceptChatApiCallback.onFailure(errorMsg);
            } catch (Exception e) {
                Logger.error("AcceptChaGroupController", e.getMessage());
                Logger.info("AcceptChat", e.getMessage());

                mAcceptChatApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));

            }
        }

    }
}
