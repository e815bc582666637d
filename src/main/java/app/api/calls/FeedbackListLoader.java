/*
 * Loads the feedback entries for one issue, authenticating with the token read from
 * AppPreferences, and returns them through this object's own Retrofit callback methods.
 * loadFeedbackList stores the listener in a field, so it must come before any callback, and a
 * newer call redirects replies still in flight.
 */
package app.api.calls;

import android.content.Context;

import app.resources.StringIds;
import app.net.callback.RecordListCallback;
import app.model.common.StringHolder;

import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackListLoader implements Callback<List<StringHolder>> {
    private AppPreferences preferences = new AppPreferences();
    private Context context;
    private RecordListCallback listener;

    public FeedbackListLoader(Context context) {
        this.context = context;
    }

    public void loadFeedbackList(RecordListCallback listener, String issueId) {
        this.listener = listener;
        // The token is read from preferences on each call and sent with a "Bearer " prefix, so a
        // changed token takes effect on the next request.
        Call<List<StringHolder>> call = RetrofitClient.createService(context).getFeedbackList("Bearer " + preferences.getToken(context), issueId);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<StringHolder>> call, Throwable t) {
        listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<StringHolder>> call, Response<List<StringHolder>> response) {
        if (response.isSuccessful()) {
            listener.onSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    // A non-2xx body is turned into text by ServiceHelper.handleServiceError. If
                    // that throws, the error is logged under GetFeedback and the generic message
                    // is sent.
                    listener.onFailure(ServiceHelper.handleServiceError(response.errorBody().string()));
                } catch (Exception e) {
                    Logger.error("GetFeedback", e.getMessage());
                    listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                }
            }
        }
    }

}
