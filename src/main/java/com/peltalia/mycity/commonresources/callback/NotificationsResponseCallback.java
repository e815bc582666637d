package com.peltalia.mycity.commonresources.callback;

import com.peltalia.mycity.commonresources.model.GetNotificationsResponse;

import java.util.List;

/**
 * Result of loading a page of the user's notifications.
 */
public interface NotificationsResponseCallback {
    void onNotificationSuccess(List<GetNotificationsResponse> notificationsResponses);

    void onNotificationFailure(String errMessage);
}
