package app.net.callback;

import app.model.executionlog.ExecutionLog;

/**
 * The distinct success name lets one class implement this alongside other callbacks.
 */
public interface EntryItemCallback {
    void onMessageSuccess(ExecutionLog item);
    void onFailure(String s);
}
