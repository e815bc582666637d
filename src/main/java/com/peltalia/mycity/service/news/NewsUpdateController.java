/*
 * Fetches news items for a request that the caller builds. getUpateNews serializes the
 * DynamicRecyclerRequest to JSON with Gson, passes it with the tenant id to getNews, and enqueues
 * the call with this object as the Retrofit callback. onResponse forwards the list on success, or
 * forwards a message parsed from the error body; onFailure sends a generic resource string. The
 * callback is kept in one field, so overlapping requests report to whichever callback was stored
 * last.
 */
package com.peltalia.mycity.service.news;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.news.NewsResponse;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.ServiceHelper;
import com.peltalia.mycity.viewmodel.NewsUpdateCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * This is used for getting the News info
 * from the services.
 * </p>
 */
public class NewsUpdateController implements Callback<List<NewsResponse>> {

    private NewsUpdateCallback mApiCallback;
    private Context mContext;

    public NewsUpdateController(Context context) {
        this.mContext = context;

    }

    public void getUpateNews(NewsUpdateCallback newsupdateApiCallback, DynamicRecyclerRequest mRequest) {
        this.mApiCallback = newsupdateApiCallback;
        Gson gson = new Gson();
        // The request is serialized exactly as the caller built it, and no filter defaults are
        // added here.
        String json = gson.toJson(mRequest, new TypeToken<DynamicRecyclerRequest>() {
        }.getType());
        Call<List<NewsResponse>> call = BaseApplication.getInstance().getRestClient().getNews("itanagar.com",json);
        call.enqueue(this);
    }
    @Override
    public void onFailure(Call<List<NewsResponse>> call, Throwable t) {
        mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));

    }

    @Override
    public void onResponse(Call<List<NewsResponse>> call, Response<List<NewsResponse>> response) {
        // On success the body goes to onSuccess as is, and it may be null when the response has no
        // body.
        if (response.isSuccessful()) {
            List<NewsResponse> data = response.body();
            mApiCallback.onSuccess(data);
        } else if (response.errorBody() != null) {
            try {
                // Reading the error body or parsing it in handleServiceError may throw, and the
                // catch below then reports the generic message.
                String errorString = response.errorBody().string();
                String errorMsg = ServiceHelper.handleServiceError(errorString);
                mApiCallback.onFailure(errorMsg);
            } catch (Exception e) {
                Logger.error("NewsUpdateController", e.getMessage());
                mApiCallback.onFailure(mContext.getString(R.string.some_thing_went_wrong));

            }
        }

    }
}
