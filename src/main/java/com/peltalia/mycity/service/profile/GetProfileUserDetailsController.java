/*
 * Fetches the profile details tied to the stored access token and reports the outcome to a
 * callback supplied by the caller. getProfileUserData stores the callback in a field, builds a
 * bearer Authorization header from the AppPreferences token and enqueues the request on the shared
 * REST client. This object is the Retrofit callback, so onResponse or onFailure later reads the
 * stored callback field.
 */
package com.peltalia.mycity.service.profile;

import android.content.Context;

import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.profile.GetProfileUserDetailsResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.ProfileUserDetailsCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetProfileUserDetailsController implements Callback<GetProfileUserDetailsResponse>{

    private Context mContext;
    private ProfileUserDetailsCallback mApiCallback;
    private AppPreferences appPreferences = new AppPreferences();

    public GetProfileUserDetailsController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The callback is kept in a field, not passed along, so a second call made before the first
     * response arrives replaces it, and both responses then reach the newer callback.
     */
    public void getProfileUserData(ProfileUserDetailsCallback mApiCallback) {
        this.mApiCallback = mApiCallback;
        BaseApplication.getInstance().getRestClient()
                .getProfileUserDetails("Bearer " + appPreferences.getToken(mContext), "tenant.example").enqueue(this);
    }

    @Override
    public void onFailure(Call<GetProfileUserDetailsResponse> call, Throwable t) {
        // Every transport or conversion failure maps to the same generic localized message; the
        // Throwable is never inspected.
        mApiCallback.onProfileUserDetialsFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<GetProfileUserDetailsResponse> call, Response<GetProfileUserDetailsResponse> response) {
        // A 2xx response passes the parsed body to onSuccess unchanged. A non-2xx response with an
        // error body is turned into a message by ServiceHelper. A non-2xx response without an
        // error body makes no callback at all.
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        } else if (response.errorBody() != null) {
            try {
                // Reading or parsing the error body can throw; the exception is then logged and
                // the generic message is reported instead.
                mApiCallback.onProfileUserDetialsFailure(ServiceHelper.handleServiceError(response.errorBody().string()));
            } catch (Exception e) {
                Logger.error("GetProfileUserDetailsController", e.getMessage());
                mApiCallback.onProfileUserDetialsFailure(mContext.getString(R.string.some_thing_went_wrong));
            }
        }
    }
}
