/*
 * Sends updated profile data and reports the outcome to a callback supplied by the caller.
 * getUpdateProfileUserData converts the request object into a Gson JSON tree and adds a bearer
 * Authorization header built from the AppPreferences token. It then enqueues the PUT on the shared
 * REST client with this object as the Retrofit callback. onResponse and onFailure later read the
 * callback held in the field, so a newer call replaces the receiver of any response still pending.
 */
package com.peltalia.mycity.service.profile;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.request.profile.UpdateProfileUserRequest;
import com.peltalia.mycity.service.model.response.profile.UpdateProfileUserResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.UpdateProfileUserCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUpdateProfileDetailsController implements Callback<UpdateProfileUserResponse> {

    private Context mContext;
    private UpdateProfileUserCallback mApiCallback;
    private AppPreferences appPreferences = new AppPreferences();

    public GetUpdateProfileDetailsController(Context mContext) {
        this.mContext = mContext;
    }

    public void getUpdateProfileUserData(UpdateProfileUserCallback mApiCallback,UpdateProfileUserRequest updateProfileUserRequest) {
        this.mApiCallback = mApiCallback;
        // The request becomes a JsonElement because the service's body parameter is typed that
        // way; Gson's default settings leave null fields of the request out of the tree.
        Gson gson = new Gson();
        JsonElement jsonData = gson.toJsonTree(updateProfileUserRequest);
        BaseApplication.getInstance().getRestClient()
                .getUpdateProfileUserDetails("Bearer " + appPreferences.getToken(mContext),"tenant.example",jsonData).enqueue(this);
    }

    @Override
    public void onFailure(Call<UpdateProfileUserResponse> call, Throwable t) {
        // Each transport-level or conversion failure yields the same generic localized message.
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<UpdateProfileUserResponse> call, Response<UpdateProfileUserResponse> response) {
        // Success passes the body on unchanged; an unsuccessful response with no error body ends
        // without notifying the callback.
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        } else if (response.errorBody() != null) {
            try {
                // Any exception while reading or parsing the error body is logged, and the generic
                // message is sent in its place.
                mApiCallback.onFailure(ServiceHelper.handleServiceError(response.errorBody().string()));
            } catch (Exception e) {
                Logger.error("GetUpdateProfileDetailsController", e.getMessage());
                mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
            }
        }
    }
}
