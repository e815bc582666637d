/*
 * Delivers one AlertMessage on success, or an error string on failure.
 */
package app.net.callback;

import app.model.alert.AlertMessage;

public interface IndexedItemCallback {
    void onSuccess(AlertMessage response);
    void onFailure(String error);
}
