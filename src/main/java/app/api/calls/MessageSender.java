/*
 * Serializes a task message with Gson, posts it to the task history endpoint asynchronously, and
 * receives the reply in its own callback methods, which report to the listener stored by
 * sendMessage. That listener field is the only mutable state. sendMessage must therefore run
 * before any reply arrives, and a second call redirects replies still pending to the newer
 * listener.
 */
package app.api.calls;

import android.content.Context;

import app.resources.StringIds;
import app.net.callback.EntryItemCallback;
import app.model.executionlog.ExecutionLog;
import app.task.TaskMessage;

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
 * Posts a TaskMessage to the task history. The created ExecutionLog entry is reported through
 * onMessageSuccess.
 */
public class MessageSender implements Callback<ExecutionLog> {

    private Context context;
    private AppPreferences preferences = new AppPreferences();
    private EntryItemCallback listener;

    public MessageSender(Context context) {
        this.context = context;
    }

    public void sendMessage(String tenantCode, TaskMessage taskMessage, EntryItemCallback listener) {
        this.listener = listener;
        Gson gson = new Gson();
        // By default Gson leaves null fields of the message out of the JSON tree used as the
        // request body.
        JsonElement requestObject = gson.toJsonTree(taskMessage);

        Call<ExecutionLog> call = RetrofitClient.createService(context).sendMessageInTaskHistory("tenant.example", requestObject);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<ExecutionLog> call, Throwable t) {
        listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<ExecutionLog> call, Response<ExecutionLog> response) {
        if (response.isSuccessful()) {
            // Success is reported through onMessageSuccess with the ExecutionLog parsed from the
            // reply.
            listener.onMessageSuccess(response.body());
        } else {
            if (response.errorBody() != null) {
                try {
                    // Error bodies go through ServiceHelper.handleServiceError. If reading or
                    // handling throws, the message is logged under SendMessageInTaskHistory and
                    // the generic text is sent instead.
                    listener.onFailure(ServiceHelper.handleServiceError(response.errorBody().string()));
                } catch (Exception e) {
                    Logger.error("SendMessageInTaskHistory", e.getMessage());
                    listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                }
            }
        }
    }
}
