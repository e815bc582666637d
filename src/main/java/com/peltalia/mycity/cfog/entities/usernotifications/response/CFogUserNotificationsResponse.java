package com.peltalia.mycity.cfog.entities.usernotifications.response;

import java.util.List;

/**
 * The user's cFog notifications, grouped in lists three deep.
 */
public class CFogUserNotificationsResponse {

    private List<List<List<Notification>>> notifications;

    public List<List<List<Notification>>> getNotifications() {
        return notifications;
    }
}
