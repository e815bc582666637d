package app.net.callback;

import app.stats.UpdateStats;

/**
 * Result of a request that returns UpdateStats. Failure gives a message.
 */
public interface SingleItemCallback {
    void onSuccess(UpdateStats stats);
    void onFailure(String s);
}
