package app.net.callback;

import app.model.common.StringHolder;

/**
 * The distinct success name lets one class implement this alongside other callbacks.
 */
public interface RecordCallback {
    void onFeedbackSuccess(StringHolder response);
    void onFailure(String error);
}
