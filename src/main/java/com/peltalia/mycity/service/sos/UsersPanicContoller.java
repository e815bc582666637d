/*
 * Makes one call to the users-panic endpoint, passing only the bearer token and the fixed
 * "city.example" argument, and sends the single UsersPanicResponse to a UsersPanicCallback.
 * createUsersPanic stores the callback and then enqueues the call with this object as the Retrofit
 * Callback. onResponse and onFailure run later and use that stored callback.
 */
package com.peltalia.mycity.service.sos;

import android.content.Context;

import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.UsersPanicResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.UsersPanicCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersPanicContoller implements Callback<UsersPanicResponse> {

    private Context mContext;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Assigned before the call is enqueued, so it is set by the time either Retrofit method runs.
     * A later createUsersPanic call replaces it.
     */
    private UsersPanicCallback mApiCallback;

    public UsersPanicContoller(Context context) {
        this.mContext = context;
    }

    public void createUsersPanic(UsersPanicCallback apiCallback) {
        this.mApiCallback = apiCallback;
        Call<UsersPanicResponse> call = BaseApplication.getInstance().getRestClient().getusersPanic("Bearer " + appPreferences.getToken(mContext), "city.example");
        // Asynchronous call
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<UsersPanicResponse> call, Throwable t) {
        // Network and conversion errors all map to the same generic localized message.
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<UsersPanicResponse> call, Response<UsersPanicResponse> response) {
        if (response.isSuccessful()) {
            // The body is not checked, so onSuccess may receive null.
            mApiCallback.onSuccess(response.body());
        } else {
            // The message comes from ServiceHelper.handleServiceError. If reading the error body
            // throws, the error is logged and the generic message is used instead. If there is no
            // error body, nothing is reported.
            if (response.errorBody() != null) {
                try {

                    String errorBody = response.errorBody().string();
                    String errorMessage = ServiceHelper.handleServiceError(errorBody);
                    mApiCallback.onFailure(errorMessage);

                } catch (Exception e) {
                    Logger.error("UsersPanicContoller", e.getMessage());
                    mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }
}
