package com.peltalia.mycity.groupchat.callbacks;

/**
 * Result of a chat request. onSuccess receives the request's result object (a User, a list of
 * users, groups or group members, or a NewGroupEntity); onFailure receives the error text.
 */
public interface ChatCallback {

    void onSuccess(Object response);

    void onFailure(String message);
}
