/*
 * Posts a data-set lookup with the stored token and hands the raw response body, or an error text,
 * to the caller's callback. The controller is its own Retrofit callback, so the result arrives in
 * onResponse or onFailure on this instance.
 */
package com.peltalia.mycity.service;

import android.content.Context;

import com.google.gson.JsonObject;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.DataSetsResponseCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * This is used for getting a named data set through the connector
 * from the services; the raw body goes to the callback.
 * </p>
 * Body sent: {"discoveryType": name, "flag": false, "data": {}}.
 */
public class GetDataSetsContoller implements Callback<ResponseBody> {

    /**
     * Replaced on every getDatasetData call, so two overlapping calls on one instance both report
     * to the later callback.
     */
    private DataSetsResponseCallback mApiCallback;
    private AppPreferences appPreferences = new AppPreferences();
    private Context mContext;

    public GetDataSetsContoller(Context context) {
        this.mContext = context;
    }

    public void getDatasetData(DataSetsResponseCallback dataSetsResponseCallback, String dataSetName) {
        this.mApiCallback = dataSetsResponseCallback;
        JsonObject body = new JsonObject();
        body.addProperty("discoveryType", dataSetName);
        body.addProperty("flag", false);
        body.add("data", new JsonObject());
        // The token is read from preferences at call time, not cached.
        Call<ResponseBody> call = BaseApplication.getInstance().getRestClientCovid().getAdapterDataset("smartcity.example",
                "Bearer " + appPreferences.getToken(mContext), body);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Every network failure shows the same generic message.
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        } else {
            // The generic text stays when there is no error body or when reading or parsing it
            // throws; otherwise the service's own message is used.
            String errorMessage = mContext.getString(R.string.some_thing_went_wrong);
            if (response.errorBody() != null) {
                try {
                    errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                } catch (Exception e) {
                    Logger.error("GetDataSetsContoller", e.getMessage());
                }
            }
            mApiCallback.onFailure(errorMessage);
        }
    }
}
