/*
 * Requests the execution log of one task, receives the entry list asynchronously in its own
 * callback methods, and gives the listener the entries in reversed order. loadExecutionLog must
 * run first because it stores the listener that both callbacks use. A later call replaces that
 * listener for any reply still pending.
 */
package app.api.calls;

import android.content.Context;

import app.resources.StringIds;
import app.net.callback.EntryListCallback;
import app.model.executionlog.ExecutionLog;

import com.peltalia.grievances.retrofitlibrary.services.RetrofitClient;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the execution log of the specified task
 */
public class ExecutionLogLoader implements Callback<List<ExecutionLog>> {

    private AppPreferences preferences = new AppPreferences();
    private Context context;
    private EntryListCallback listener;

    public ExecutionLogLoader(Context context) {
        this.context = context;
    }

    public void loadExecutionLog(EntryListCallback listener, String taskId) {
        this.listener = listener;
        Call<List<ExecutionLog>> call = RetrofitClient.createService(context).getExecutionLog("tenant.example", taskId);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<List<ExecutionLog>> call, Throwable t) {
        listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call<List<ExecutionLog>> call, Response<List<ExecutionLog>> response) {
        if (response.isSuccessful()) {
            ArrayList<ExecutionLog> entries = new ArrayList<>();
            // Copying the body into a new list lets the reversal run without changing the list
            // held by the response.
            entries.addAll(response.body());

            //reverse the order returned by the server
            Collections.reverse(entries);

            // For a server order of A, B, C the listener receives C, B, A.
            listener.onSuccess(entries);
        } else {
            if (response.errorBody() != null) {
                try {
                    // The error text comes from ServiceHelper.handleServiceError applied to the
                    // raw error body. If reading or handling throws, the message is logged under
                    // GetTaskHistory and the generic text is sent.
                    listener.onFailure(ServiceHelper.handleServiceError(response.errorBody().string()));
                } catch (Exception e) {
                    Logger.error("GetTaskHistory", e.getMessage());
                    listener.onFailure(context.getString(StringIds.some_thing_went_wrong));
                }
            }
        }
    }
}
