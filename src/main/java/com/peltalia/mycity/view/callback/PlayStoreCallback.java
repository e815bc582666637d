package com.peltalia.mycity.view.callback;

/**
 * Answer of the app update check: isNeed is true when the user must update before going on.
 */
public interface PlayStoreCallback {
    void upgradeRequired(boolean isNeed);
}
