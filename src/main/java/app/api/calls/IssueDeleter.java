/*
 * Sends a delete request built from a caller-supplied filter and reports the returned update
 * statistics, or a failure text, through one anonymous asynchronous callback. Nothing is kept
 * between calls.
 */
package app.api.calls;

import android.content.Context;

import app.net.callback.SingleItemCallback;
import app.stats.UpdateStats;

import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueDeleter {

    public void deleteIssue(Context context, String filter, SingleItemCallback listener) {
        // The filter string is passed unchanged to deletIssue, so the caller builds its whole
        // content.
        Call<UpdateStats> call = RetrofitClient.createService(context).deletIssue(filter);
        call.enqueue(new Callback<UpdateStats>() {
            @Override
            public void onResponse(Call<UpdateStats> call, Response<UpdateStats> response) {
                if (response.isSuccessful()) {
                    UpdateStats result = response.body();
                    listener.onSuccess(result);
                } else {
                    // A non-2xx reply reports the HTTP status message, while transport errors
                    // below report the Throwable's toString.
                    listener.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<UpdateStats> call, Throwable t) {
                listener.onFailure(t.toString());
            }
        });
    }
}
