package com.peltalia.mycity.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltalia.mycity.firebase.helper.CustomNotificationsHelper;
import com.peltalia.mycity.utils.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Logger.debug(TAG, "From: " + remoteMessage.getFrom());
      // Runs for every message, before the check below and whether or not getNotification() returns null.
      handleNow(remoteMessage);
    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      // Logging only; handleNow above has already passed the message to CustomNotificationsHelper.
      Logger.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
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
    CustomNotificationsHelper someNotification = new CustomNotificationsHelper(this, message);
  }

}
