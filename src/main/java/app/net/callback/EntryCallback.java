package app.net.callback;

import app.model.executionlog.ExecutionLog;

/**
 * The distinct success name lets one class implement this alongside other callbacks.
 */
public interface EntryCallback {
    void onAttachmentSuccess(ExecutionLog response);
    void onFailure(String error);
}
