package app.net.callback;

import app.model.executionlog.ExecutionLog;

/**
 * The numbered success name lets one class implement this alongside other callbacks.
 */
public interface EntryItemCallback {
    void onSuccess4(ExecutionLog item);
    void onFailure(String s);
}
