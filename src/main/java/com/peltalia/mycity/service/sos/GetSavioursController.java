/*
 * Fetches saviour records for a request supplied by the caller. Before sending, it sets the
 * request's include list to a single Include with relation "panic" whose scope includes "user".
 * The request is then turned into a Gson JSON tree and sent as a string, with the bearer token,
 * through the shared REST client. Retrofit calls onResponse or onFailure here, and these pass the
 * list or an error message to the SavioursCallback stored when the request was made.
 */
package com.peltalia.mycity.service.sos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.request.saviours.Include;
import com.peltalia.mycity.service.model.request.saviours.SavioursRequest;
import com.peltalia.mycity.service.model.request.saviours.Scope;
import com.peltalia.mycity.service.model.response.saviours.SavioursResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.SavioursCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSavioursController implements Callback<List<SavioursResponse>> {

    private Context mContext;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Overwritten by each getUsersPanic call and read when the reply arrives, so overlapping
     * requests both report to the last callback passed.
     */
    private SavioursCallback mApiCallback;

    public GetSavioursController(Context context) {
        this.mContext = context;
    }

    /**
     * savioursRequest must be non-null because it is changed before serialisation.
     */
    public void getUsersPanic(SavioursCallback apiCallback, SavioursRequest savioursRequest) {
        this.mApiCallback = apiCallback;

        Gson gson = new Gson();
        ArrayList<Include> includesArray = new ArrayList<Include>();
        Include include = new Include();
        include.setRelation("panic");
        Scope scope = new Scope();
        scope.setInclude("user");
        include.setScope(scope);
        includesArray.add(include);
        // The include is attached to the caller's own request object, so that object still holds
        // it after this call returns.
        savioursRequest.setInclude(includesArray);
        // Building a tree and calling toString on it gives the JSON text that is passed to
        // getSaviours as a single string.
        JsonElement jsonElement = gson.toJsonTree(savioursRequest);
        Call<List<SavioursResponse>> call = BaseApplication.getInstance().getRestClient().getSaviours("Bearer " + appPreferences.getToken(mContext),
                "city.example", jsonElement.toString());
        // Asynchronous call
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<SavioursResponse>> call, Throwable t) {
        mApiCallback.onSavioursFailure(mContext.getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<SavioursResponse>> call, Response<List<SavioursResponse>> response) {
        if (response.isSuccessful()) {
            // A successful response with no body calls neither callback method.
            if (response != null && response.body() != null) {
                mApiCallback.onSavioursSuccess(response.body());
            }
        } else {
            // The error body is parsed by ServiceHelper into a message. If reading it throws, the
            // error is logged and the generic message is sent instead. A failed response with no
            // error body reports nothing.
            if (response.errorBody() != null) {
                try {

                    String errorBody = response.errorBody().string();
                    String errorMessage = ServiceHelper.handleServiceError(errorBody);
                    mApiCallback.onSavioursFailure(errorMessage);

                } catch (Exception e) {
                    Logger.error("GetSavioursController", e.getMessage());
                    mApiCallback.onSavioursFailure(mContext.getString(R.string.some_thing_went_wrong));
                }
            }
        }
    }
}
