package com.peltalia.mycity.groupchat.callbacks;

import java.util.Map;

/**
 * Result of sending a chat message.
 */
public interface MessagesCallback {

    void onSuccess(Map response);

    void onFailure(Object cause);
}
