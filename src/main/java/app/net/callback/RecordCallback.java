package app.net.callback;

import app.model.common.StringHolder;

/**
 * The numbered success name lets one class implement this alongside other callbacks.
 */
public interface RecordCallback {
    void onSuccess2(StringHolder response);
    void onFailure(String error);
}
