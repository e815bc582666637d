package com.peltalia.mycity.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltalia.mycity.firebase.helper.NotificationsHelper;
import com.peltalia.mycity.utils.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Logger.debug(TAG, "From: " + remoteMessage.t());
      // Runs for every message, before the check below and whether or not G() returns null.
      handleNow(remoteMessage);
    // Check if message contains a notification payload.
    if (remoteMessage.G() != null) {
      // Logging only; handleNow above has already passed the message to NotificationsHelper.
      Logger.debug(TAG, "Message Notification Body: " + remoteMessage.G().a());
    }
  }

  /**
   * Handles the message immediately by showing a notification.
   */
  private void handleNow(RemoteMessage message) {
    Logger.debug(TAG, "Short lived task is done.");
    sendNotification(message);
  }

  private void sendNotification(RemoteMessage message) {
    NotificationsHelper someNotification = new NotificationsHelper(this, message);
  }

}
