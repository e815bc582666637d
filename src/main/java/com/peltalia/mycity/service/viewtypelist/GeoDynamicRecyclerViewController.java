/*
 * Requests geo polygon module data for a list whose item types are decided at runtime. The data is
 * delivered as a typed List<GeoPolyGonModuleResponse> to a GeoJsonDynamicRecyclerCallback,
 * together with the label that selected the endpoint. getRecyclerViewTypeData serialises the
 * request with Gson and enqueues the call with this object as the Retrofit Callback. onResponse
 * and onFailure then use the callback and label kept in fields.
 */
package com.peltalia.mycity.service.viewtypelist;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.view.model.geopolygon.GeoPolyGonModuleResponse;
import com.peltalia.mycity.viewmodel.GeoJsonDynamicRecyclerCallback;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeoDynamicRecyclerViewController implements Callback<List<GeoPolyGonModuleResponse>> {

    private Context mContext;
    private AppPreferences appPreferences = new AppPreferences();
    private GeoJsonDynamicRecyclerCallback mGeoApiCallback;
    /**
     * Echoed back in onSuccess, and assigned only when a request is actually sent.
     */
    private String fromWhichAPI;

    public GeoDynamicRecyclerViewController(Context context) {
        this.mContext = context;
    }

    /**
     * The callback field is set even when no request is sent, and fromWhichCall must be non-null.
     */
    public void getRecyclerViewTypeData(GeoJsonDynamicRecyclerCallback geoApiCallback, DynamicRecyclerRequest dynamicRecyclerRequest, String fromWhichCall) {
        this.mGeoApiCallback = geoApiCallback;

        Gson gsonObj = new Gson();
        Type objType = new TypeToken<DynamicRecyclerRequest>() {
        }.getType();

        String jsonStr = gsonObj.toJson(dynamicRecyclerRequest, objType);
        Call<List<GeoPolyGonModuleResponse>> call = null;
        // Only the "cmscontent" label, matched ignoring case, sends a request. Any other value
        // returns without a call, and neither callback method is ever called.
        if(fromWhichCall.equalsIgnoreCase("cmscontent")) {
            call = BaseApplication.getInstance().getRestClient().getRecyclerViewGeoJsonTypeJSONData("city.example", jsonStr);
            fromWhichAPI =  fromWhichCall;
            call.enqueue(this);
        }
    }

    @Override
    public void onFailure(Call<List<GeoPolyGonModuleResponse>> call, Throwable t) {
        mGeoApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<GeoPolyGonModuleResponse>> call, Response<List<GeoPolyGonModuleResponse>> response) {
        if (response.isSuccessful()) {

            try {

                // Retrofit has already converted the body, so a null body is passed on as null. If
                // onSuccess throws, the exception is printed and no failure is reported to the
                // callback.
                mGeoApiCallback.onSuccess(response.body(), fromWhichAPI);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The error body is parsed by ServiceHelper into a message. If reading it throws, the
            // error is logged and the generic message is sent instead. A failed response with no
            // error body reports nothing.
            if (response.errorBody() != null) {
                try {

                    String errorBody = response.errorBody().string();
                    String errorMessage = ServiceHelper.handleServiceError(errorBody);
                    mGeoApiCallback.onFailure(errorMessage);

                } catch (Exception e) {
                    Logger.error("GetDashboardSectionsController", e.getMessage());
                    mGeoApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }
}
