/*
 * Announcements page request outcome: a successful list, or a failure message.
 */
package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.AnnouncementsResponse;
import java.util.List;

/**
 * Result of an announcements page request (GetAnnouncemnetsContoller).
 */
public interface AnnouncementsResponseCallback {
    void onAnnouncementSuccess(List<AnnouncementsResponse> announcementsResponses);

    void onAnnouncementFailure(String message);
}
