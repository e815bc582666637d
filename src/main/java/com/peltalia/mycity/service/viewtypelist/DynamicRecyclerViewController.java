/*
 * Fetches raw JSON for a list whose item types are decided at runtime. getRecyclerViewTypeData
 * serialises the request with Gson, picks one of two REST endpoints from the fromWhichCall label,
 * and enqueues the call with this object as its Retrofit Callback. The reply is taken as an
 * untyped ResponseBody and parsed into an org.json JSONArray. That array is handed to
 * DynamicRecyclerCallback with the same label, so one callback can tell which endpoint answered.
 * The callback and the label are kept in fields between the request and the reply.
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
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicRecyclerViewController implements Callback<ResponseBody> {

    private Context mContext;
    private AppPreferences appPreferences = new AppPreferences();
    private DynamicRecyclerCallback mApiCallback;
    /**
     * Holds the label of the endpoint used by the pending request, and is echoed back in
     * onSuccess. Each request overwrites it, so overlapping calls both report the latest label.
     */
    private String fromWhichAPI;

    public DynamicRecyclerViewController(Context context) {
        this.mContext = context;
    }

    /**
     * fromWhichCall must be non-null, since equalsIgnoreCase is called on it.
     */
    public void getRecyclerViewTypeData(DynamicRecyclerCallback apiCallback, DynamicRecyclerRequest dynamicRecyclerRequest, String fromWhichCall) {
        this.mApiCallback = apiCallback;

        Gson gsonObj = new Gson();
        Type objType = new TypeToken<DynamicRecyclerRequest>() {
        }.getType();

        String jsonStr = gsonObj.toJson(dynamicRecyclerRequest, objType);
        Call<ResponseBody> call = null;
        // The match ignores case, so "CMSContent" also selects the content endpoint. Any other
        // value selects the schema endpoint.
        if(fromWhichCall.equalsIgnoreCase("cmscontent")) {
             call = BaseApplication.getInstance().getRestClient().getRecyclerViewTypeJSONData("city.example", jsonStr);
        } else {
             call = BaseApplication.getInstance().getRestClient().getRecyclerViewTypeSchemaJSONData("city.example", jsonStr);
        }
        // Assigned before enqueue, so the label is in place when the response is delivered.
        fromWhichAPI =  fromWhichCall;
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {

            try {

                // A response body can be read only once. A null body throws here and is caught
                // below, ending in the generic failure message.
                String data = response.body().string();

                // This throws if the body is not a JSON array. Exceptions on this path, including
                // ones from onSuccess, are printed and reported through onFailure.
                JSONArray jsonArray = new JSONArray(data);
                mApiCallback.onSuccess(jsonArray, fromWhichAPI);

            } catch (Exception e) {
                e.printStackTrace();
                mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
            }
        } else {
            // For a failed response, the message comes from the error body, or is the generic
            // message if reading it throws. Without an error body, neither callback method is
            // called.
            if (response.errorBody() != null) {
                try {

                    String errorBody = response.errorBody().string();
                    String errorMessage = ServiceHelper.handleServiceError(errorBody);
                    mApiCallback.onFailure(errorMessage);

                } catch (Exception e) {
                    Logger.error("GetDashboardSectionsController", e.getMessage());
                    mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }
}
