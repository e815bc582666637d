/*
 * Fetches event types from getAllEventTypes, passing a JSON filter string as the query, either as
 * a first page or as the page after a given search-after value. Both methods build the same where,
 * limit and order clauses. Each forwards either the list or a generic localized error to the
 * listener, and nothing is stored between calls.
 */
package app.api.calls;

import android.content.Context;

import app.resources.StringIds;
import app.net.callback.QueryListCallback;
import app.event.schema.EventMetadata;

import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;
import com.peltalia.mycity.commonresources.constants.APIConstants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventTypeLoader {

    public void loadEventTypes(Context context, QueryListCallback listener) {
        // The filter keeps only types whose isCitizenRelated is the string "true", returns at most
        // APIConstants.API_LIMIT items and sorts them by name ascending. With a limit of 20 the
        // text ends ,"limit":20,"order":"name ASC"}.
        String type = "{\"where\":{\"isCitizenRelated\":\"true\"},\"limit\":" + APIConstants.API_LIMIT + ",\"order\":\"name ASC\"}";

        Call<List<EventMetadata>> call = RetrofitClient.createService(context).getAllEventTypes("tenant.example", "ee", "1.0.0", type);
        call.enqueue(new Callback<List<EventMetadata>>() {
            @Override
            public void onFailure(Call<List<EventMetadata>> call, Throwable t) {
                listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
            }

            @Override
            public void onResponse(Call<List<EventMetadata>> call, Response<List<EventMetadata>> response) {

                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    // Every non-2xx status maps to the same generic message, and the error body is
                    // not read.
                    listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                }
            }
        });
    }

    public void loadEventTypesAfter(Context context, QueryListCallback listener, String searchAfter) {
        // Uses the same filter plus a one-element searchafter array, so searchAfter Water gives
        // the tail ,"searchafter":["Water"]}. The value is inserted unescaped, so it must not
        // contain a double quote or a backslash.
        String type = "{\"where\":{\"isCitizenRelated\":\"true\"},\"limit\":" + APIConstants.API_LIMIT + ",\"order\":\"name ASC\",\"searchafter\":[\"" + searchAfter + "\"]}";

        Call<List<EventMetadata>> call = RetrofitClient.createService(context).getAllEventTypes("tenant.example", "ee", "1.0.0", type);
        call.enqueue(new Callback<List<EventMetadata>>() {
            @Override
            public void onFailure(Call<List<EventMetadata>> call, Throwable t) {
                listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
            }

            @Override
            public void onResponse(Call<List<EventMetadata>> call, Response<List<EventMetadata>> response) {

                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                }
            }
        });
    }

}
