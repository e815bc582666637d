/*
 * Posts an optional search request to getAllPushedEvents and delivers the returned task list, or
 * an error text, to the listener through an anonymous asynchronous callback. The Call is kept in a
 * field that each load overwrites, while the listener lives only inside the callback.
 */
package app.api.calls;

import android.content.Context;

import app.resources.StringIds;
import app.net.callback.BatchListCallback;
import app.model.task.Task;
import app.search.SearchRequest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;
import com.peltalia.mycity.utils.helper.AppPreferences;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushedEventsLoader {
    AppPreferences preferences = new AppPreferences();
    Call<List<Task>> call;

    public void loadPushedEvents(Context context, SearchRequest request, String type, BatchListCallback listener) {
        Gson gson = new Gson();
        // With a null request, requestObject stays null and is passed to the service as is.
        JsonElement requestObject = null;

        if (request != null) {
            requestObject = gson.toJsonTree(request);
        }

        // the result is not used; the same request is sent for every type
        type.equalsIgnoreCase("allissues");
        // Because equalsIgnoreCase is called on type just above, a null type throws before this
        // request is built.
        call = RetrofitClient.createService(context).getAllPushedEvents("tenant.example", "ee", "1.0.0", requestObject);

        call.enqueue(new Callback<List<Task>>() {
            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
            }

            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {

                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    try {
                        // The raw error body text goes to the listener without ServiceHelper
                        // handling. Only an IOException while reading it is replaced by the
                        // generic message.
                        listener.onFailure(response.errorBody().string());
                    } catch (IOException e) {
                        listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                    }
                }
            }
        });
    }

}
