/*
 * Sends one event record as a JSON tree to the pushEvent endpoint and hands the returned alert to
 * the listener. The whole exchange runs in one asynchronous call with an anonymous callback, so
 * nothing is kept between calls.
 */
package app.api.calls;

import android.content.Context;

import app.net.callback.IndexedItemCallback;
import app.model.alert.AlertMessage;
import app.event.EventRecord;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Push an event to the server.
 * Returns the alert for the event
 */
public class EventPusher {

    public void pushEvent(Context context, EventRecord event, IndexedItemCallback listener) {
        Gson gson = new Gson();
        JsonElement requestObject = gson.toJsonTree(event);

        Call<AlertMessage> call = RetrofitClient.createService(context).pushEvent("tenant.example", "ee", "1.0.0", requestObject);

        call.enqueue(new Callback<AlertMessage>() {
            @Override
            public void onFailure(Call<AlertMessage> call, Throwable t) {
                // Failures report the Throwable's toString text rather than a localized message.
                listener.onFailure(t.toString());
            }

            @Override
            public void onResponse(Call<AlertMessage> call, Response<AlertMessage> response) {
                if (response.isSuccessful()) {
                    AlertMessage result = response.body();
                    listener.onSuccess(result);
                } else {
                    // A non-2xx reply reports only the HTTP status message, and the error body is
                    // not read.
                    listener.onFailure(response.message());
                }
            }
        });
    }
}
