/*
 * Fetches the user's consent records with the stored token and reports them to a
 * GetConsentApiCallback. getConsentData saves the callback, then enqueues the request with this
 * object as the Retrofit callback. onResponse hands over the list on success or a processed error
 * message otherwise, and onFailure sends a generic localized message.
 */
package com.peltalia.mycity.signup.service.usermanagement;

import android.content.Context;

import com.peltalia.mycity.signup.R;
import com.peltalia.mycity.signup.service.repository.SignupRepository;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.ConsentsResponse;
import com.peltalia.mycity.signup.viewmodel.GetConsentApiCallback;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetConsents implements Callback<List<ConsentsResponse>> {
    private Context mContext;
    private GetConsentApiCallback mApiCallback;

    private AppPreferences appPreferences;

    public GetConsents(Context mContext) {
        this.mContext = mContext;
        appPreferences = new AppPreferences();
    }

    public void getConsentData(GetConsentApiCallback apiCallback) {
        mApiCallback = apiCallback;
        // The filter is sent as a JSON string: sort by lastUpdated descending, start at offset 0
        // and take 1. The request therefore asks for only the most recently updated consent.
        String filterData = "{\"order\":\"lastUpdated DESC\", \"offset\": 0, \"limit\": 1}";
        SignupRepository.getApiRequest(mContext).getConsentsAPI(filterData, "Bearer " + appPreferences.getToken(mContext)).enqueue(this);
    }

    @Override
    public void onResponse(Call<List<ConsentsResponse>> call, Response<List<ConsentsResponse>> response) {
        if (response.isSuccessful()) {
            // The list is forwarded as received, so the caller may get an empty list, or null for
            // an empty body.
            mApiCallback.onConsentSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    String errorMsg = response.errorBody().string();
                    errorMsg = ServiceHelper.handleServiceError(errorMsg);
                    mApiCallback.onConsentFailure(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onConsentFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<ConsentsResponse>> call, Throwable t) {
        mApiCallback.onConsentFailure(mContext.getString(R.string.some_thing_went_wrong));
    }
}
