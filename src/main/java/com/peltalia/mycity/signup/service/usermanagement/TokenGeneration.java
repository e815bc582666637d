/*
 * Requests a token through SignupRepository's token endpoint and reports the parsed reply or an
 * error string to a TokenApiCallback. generateToken must run first, because it stores the callback
 * that onResponse and onFailure use. It then enqueues the call with this object handling the
 * reply.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.google.gson.JsonElement;
import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.TokenGenerationResponse;
import com.peltalia.mycity.signup.viewmodel.TokenApiCallback;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenGeneration implements Callback<TokenGenerationResponse>{

    private Context mContext;

    private TokenApiCallback mApiCallback;

    public TokenGeneration(Context context){
        this.mContext = context;
    }

    public void generateToken(JsonElement jsonElement, TokenApiCallback apiCallback){
        mApiCallback = apiCallback;

        SignupRepository.getApiRequest(mContext).tokenGenerationAPI("itanagar.com", jsonElement).enqueue(this);
    }

    @Override
    public void onResponse(Call<TokenGenerationResponse> call, Response<TokenGenerationResponse> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        }else if(response.errorBody() != null){
            try {
                // Reading the body can throw, and so can the helper, so the catch falls back to
                // the generic message.
                String errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                mApiCallback.onFailure(errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                String failureMessage = mContext.getString(R.string.some_thing_went_wrong);
                mApiCallback.onFailure(failureMessage);
            }
        }
    }

    @Override
    public void onFailure(Call<TokenGenerationResponse> call, Throwable t) {
        // Network and conversion failures all map to one generic resource string.
        String failureMessage = mContext.getString(R.string.some_thing_went_wrong);
        mApiCallback.onFailure(failureMessage);
    }
}
