/*
 * Fetches the weather items of a module and hands them to a WeatherReportCallback.
 * createWeatherReport stores the callback, turns the filter into JSON and queues the call.
 * Retrofit later calls onResponse or onFailure, and both read that stored callback and the
 * context, so the callback must be set before the call is queued.
 */
package com.peltalia.mycity.service.weatherreport;

import android.content.Context;

import com.google.gson.Gson;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.response.atlantisweather.WeatherResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.WeatherReportCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * This is used for getting the weather card of a weather module
 * from the services (CMS contents of the module).
 * </p>
 */
public class WeatherReportController implements Callback<List<WeatherResponse>> {

    /**
     * Replaced on each createWeatherReport call, so a reply goes to the callback set by the most
     * recent request.
     */
    private WeatherReportCallback mApiCallback;
    private Context mContext;

    public WeatherReportController(Context context) {
        this.mContext = context;
    }

    /**
     * Sends the request as the JSON filter; the result arrives through the callback.
     */
    public void createWeatherReport(WeatherReportCallback weatherReportCallback, DynamicRecyclerRequest request) {
        this.mApiCallback = weatherReportCallback;
        // A plain Gson leaves null fields out, so only the filter values the caller set reach the
        // server, e.g. {"limit":1} when only limit is set.
        String json = new Gson().toJson(request, DynamicRecyclerRequest.class);
        Call<List<WeatherResponse>> call = BaseApplication.getInstance().getRestClient().getWeatherForecast("itanagar.com", json);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<WeatherResponse>> call, Throwable t) {
        // Network and conversion errors lose their detail here; the caller gets only the generic
        // message.
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<WeatherResponse>> call, Response<List<WeatherResponse>> response) {
        if (response.isSuccessful()) {
            mApiCallback.onSuccess(response.body());
        } else {
            String errorMessage = mContext.getString(R.string.some_thing_went_wrong);
            // Starts from the generic message. If the error body can be read, the text from
            // ServiceHelper.handleServiceError replaces it; if that throws, the exception is
            // logged and the generic message is sent.
            if (response.errorBody() != null) {
                try {
                    errorMessage = ServiceHelper.handleServiceError(response.errorBody().string());
                } catch (Exception e) {
                    Logger.error("WeatherReportController", e.getMessage());
                }
            }
            mApiCallback.onFailure(errorMessage);
        }
    }
}
