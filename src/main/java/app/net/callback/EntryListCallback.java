/*
 * Reports a request's outcome as a list of execution logs on success or as an error message on
 * failure.
 */
package app.net.callback;

import app.model.executionlog.ExecutionLog;

import java.util.List;

public interface EntryListCallback {
    void onSuccess(List<ExecutionLog> logs);
    void onFailure(String error);
}
