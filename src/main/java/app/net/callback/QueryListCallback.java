/*
 * Delivers a list of EventMetadata on success, or an error string on failure.
 */
package app.net.callback;

import app.event.schema.EventMetadata;

import java.util.List;

public interface QueryListCallback {
    void onSuccess(List<EventMetadata> metaList);
    void onFailure(String error);
}
