/*
 * Requests the list of SOS entries through the shared REST client and passes the result to a
 * GetSOSCallback. getSOSNumbers stores the callback and enqueues the call with this object as its
 * Retrofit Callback, and onResponse or onFailure later forward the outcome. No request object is
 * built here, because the filter is a fixed JSON string.
 */
package com.peltalia.mycity.service.sos;

import android.content.Context;

import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.sos.SOSResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.GetSOSCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSOSController implements Callback<List<SOSResponse>> {
    private Context mContext;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Set by getSOSNumbers before the call is enqueued, and read when the reply arrives. If calls
     * overlap, both replies go to the latest value.
     */
    private GetSOSCallback mApiCallback;

    public GetSOSController(Context context) {
        this.mContext = context;
    }

    public void getSOSNumbers(GetSOSCallback apiCallback) {
        this.mApiCallback = apiCallback;
        // The filter orders entries by lastUpdated descending and restricts them by tenantId. Here
        // the bearer token is the third argument, not the first, so the argument order follows
        // this endpoint's signature.
        Call<List<SOSResponse>> call = BaseApplication.getInstance().getRestClient().getSOSNumbers("city.example", "{\"order\":\"lastUpdated DESC\", \"where\":{\"tenantId\":\"city.example\"}}", "Bearer " + appPreferences.getToken(mContext));
        // Asynchronous call
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<SOSResponse>> call, Throwable t) {
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<SOSResponse>> call, Response<List<SOSResponse>> response) {
        if (response.isSuccessful()) {

            // The body is forwarded unchecked, so a successful response with no body reaches
            // onSuccessSOS as null.
            mApiCallback.onSuccessSOS(response.body());


        } else {
            // For a failed response, the parsed error message is sent, or the generic message if
            // reading it throws. If there is no error body, neither callback method is called.
            if (response.errorBody() != null) {
                try {

                    String errorBody = response.errorBody().string();
                    String errorMessage = ServiceHelper.handleServiceError(errorBody);
                    mApiCallback.onFailure(errorMessage);

                } catch (Exception e) {
                    Logger.error("GetSOSController", e.getMessage());
                    mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }
}
