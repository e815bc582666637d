package app.net.callback;

import app.model.task.Task2;

import java.util.List;

/**
 * Result of a request that returns a list of Task2. Failure gives a message.
 */
public interface BatchListCallback {
    void onSuccess(List<Task2> response);
    void onFailure(String error);
}
