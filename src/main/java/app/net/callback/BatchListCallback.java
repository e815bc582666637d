package app.net.callback;

import app.model.task.Task;

import java.util.List;

/**
 * Result of a request that returns a list of Task. Failure gives a message.
 */
public interface BatchListCallback {
    void onSuccess(List<Task> response);
    void onFailure(String error);
}
