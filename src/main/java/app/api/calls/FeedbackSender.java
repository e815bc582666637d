/*
 * Converts a feedback request to a JSON tree and posts it for one issue, authenticated with the
 * bearer token from AppPreferences, then reports the outcome to the stored listener. The class is
 * its own Retrofit callback, so sendFeedback sets the listener field before enqueuing and that
 * field then serves the reply.
 */
package app.api.calls;

import android.content.Context;

import app.resources.StringIds;
import app.net.callback.RecordCallback;
import app.model.common.StringHolder;
import app.citizen.main.data.request.feedback.FeedbackRequest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts feedback for one issue with the stored token. The server's reply is reported through
 * onFeedbackSuccess.
 */
public class FeedbackSender implements Callback<StringHolder> {

    private AppPreferences preferences = new AppPreferences();
    private Context context;
    private RecordCallback listener;

    public FeedbackSender(Context context) {
        this.context = context;
    }

    /**
     * issueId selects the issue the feedback is posted to, and the token is read from preferences
     * on every call rather than kept.
     */
    public void sendFeedback(String issueId, FeedbackRequest feedback, RecordCallback listener) {
        this.listener = listener;
        Gson gson = new Gson();
        JsonElement requestObject = gson.toJsonTree(feedback);

        Call<StringHolder> call = RetrofitClient.createService(context).sendFeedback("Bearer " + preferences.getToken(context), issueId, requestObject);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<StringHolder> call, Throwable t) {
        listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<StringHolder> call, Response<StringHolder> response) {
        if (response.isSuccessful()) {
            // A 2xx reply goes to onFeedbackSuccess with the StringHolder parsed from the body.
            listener.onFeedbackSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    // A non-2xx reply with a body becomes text through
                    // ServiceHelper.handleServiceError. Any exception there is logged under
                    // SendFeedback and replaced by the generic message.
                    listener.onFailure(ServiceHelper.handleServiceError(response.errorBody().string()));
                } catch (Exception e) {
                    Logger.error("SendFeedback", e.getMessage());
                    listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                }
            }
        }
    }
}
