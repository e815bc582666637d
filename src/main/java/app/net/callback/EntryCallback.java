package app.net.callback;

import app.model.executionlog.ExecutionLog;

/**
 * The numbered success name lets one class implement this alongside other callbacks.
 */
public interface EntryCallback {
    void onSuccess3(ExecutionLog response);
    void onFailure(String error);
}
