/*
 * Delivers a list of StringHolder values on success, or an error message.
 */
package app.net.callback;

import app.model.common.StringHolder;

import java.util.List;

public interface RecordListCallback {
    void onSuccess(List<StringHolder> strings);
    void onFailure(String error);
}
