/*
 * Fetches a list of panic records for the signed-in user. getUsersPanic turns the request into a
 * JSON string with Gson and sends it, with a bearer token from AppPreferences, through the shared
 * REST client. Retrofit later calls onResponse or onFailure on this same object, and those methods
 * pass the outcome to the PanicsCallback that getUsersPanic stored.
 */
package com.peltalia.mycity.service.sos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.request.panics.PanicsRequest;
import com.peltalia.mycity.service.model.response.panics.PanicsResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.PanicsCallback;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPanicsController implements Callback<List<PanicsResponse>> {

    private Context mContext;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Replaced on every getUsersPanic call, so if two requests overlap, both results reach the
     * callback passed most recently.
     */
    private PanicsCallback mApiCallback;

    public GetPanicsController(Context context) {
        this.mContext = context;
    }

    public void getUsersPanic(PanicsCallback apiCallback, PanicsRequest postCreateRequest) {
        this.mApiCallback = apiCallback;
        Gson gsonObj = new Gson();
        // The anonymous TypeToken subclass captures PanicsRequest as the type Gson serialises
        // against, and the resulting JSON text goes to getPanics as one string argument.
        Type objType = new TypeToken<PanicsRequest>() {
        }.getType();
        String jsonStr = gsonObj.toJson(postCreateRequest, objType);
        Call<List<PanicsResponse>> call = BaseApplication.getInstance().getRestClient().getPanics("Bearer " + appPreferences.getToken(mContext), "city.example", jsonStr);
        // Asynchronous call
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<PanicsResponse>> call, Throwable t) {
        // Retrofit calls this for network and conversion errors. The Throwable is dropped, so the
        // caller only receives the generic localized message.
        mApiCallback.onPanicsFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<PanicsResponse>> call, Response<List<PanicsResponse>> response) {
        if (response.isSuccessful()) {
            // A successful response with no body calls neither callback method.
            if (response != null && response.body() != null) {
                mApiCallback.onPanicsSuccess(response.body());
            }
        } else {
            // The error body is turned into a message by ServiceHelper.handleServiceError. If
            // reading or parsing it throws, the error is logged and the generic message is sent
            // instead. A failed response with no error body reports nothing.
            if (response.errorBody() != null) {
                try {

                    String errorBody = response.errorBody().string();
                    String errorMessage = ServiceHelper.handleServiceError(errorBody);
                    mApiCallback.onPanicsFailure(errorMessage);

                } catch (Exception e) {
                    Logger.error("GetPanicsController", e.getMessage());
                    mApiCallback.onPanicsFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }
}
