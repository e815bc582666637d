/*
 * Turns an incoming push message into a posted Android notification and, for some message types,
 * an in-app broadcast. The constructor checks the data map in a fixed order (the panicData key,
 * then the type value compared without regard to case, then the title key) and calls one navigate
 * method. Each navigate method builds a PendingIntent for its screen and hands it to
 * showNotification; panic messages go to showNotificationAction instead, which adds chat and
 * cancel actions. The notification id passed along decides replacement: a new notification
 * replaces any showing one that has the same id.
 */
package com.peltalia.mycity.firebase.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.NotificationTarget;

import com.google.firebase.messaging.RemoteMessage;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chooses a target screen from the strings in someMessage.getData() and posts one notification for it;
 * all of this happens in the constructor. Each target activity is looked up with Class.forName. A
 * missing class throws ClassNotFoundException, which is caught and logged, and no notification is
 * posted.
 */
public class CustomNotificationsHelper {

  /**
   * Data key for the title. Its presence also sends unmatched messages to navigateToDataLaunchApp
   * rather than navigateToLaunchApp.
   */
  private String titleStr = "title";
  private String TAG = "NotificationHelper";
  private String  grievancesClassName = "com.peltalia.grievances.activities.ComplaintsDashboardActivity";
  /**
   * Extra name under which navigateToGrievances passes the issue id. The id is read from the data
   * key in issueIdKey, so data issueId=42 arrives as extra issue_id=42.
   */
  private String issueIdStr = "issue_id";
  private String issueIdKey = "issueId";
  private String isFromNotificationStr = "is_from_notification";
  /**
   * Set to true, alongside is_from_notification, only on announcement notifications.
   */
  private String isRegardingAnnouncement = "is_regarding_announcement";

  /**
   * Picks the notification to show from the message's data payload.
   */
  public CustomNotificationsHelper(Context context, RemoteMessage someMessage) {

    // A panicData key takes precedence over every type check below, whatever the type value is.
    if (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("panicData")) {
      navigateToPanicData(context, someMessage);
    } else {
      // Type values are compared with equalsIgnoreCase, so fo_issuestatus_update matches here as
      // well.
      if (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && (someMessage.getData().get("type").equalsIgnoreCase("FO_IssueStatus_Update")
          || someMessage.getData().get("type").equalsIgnoreCase("TASK_STATUS_CHANGE"))) {
        navigateDataToGrievances(context, someMessage);
      } else if (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && someMessage.getData().get("type").equalsIgnoreCase("Order_Status_Update")
          || (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && someMessage.getData().get("type").equalsIgnoreCase("FO_OrderConfirmed"))
          || (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && someMessage.getData().get("type").equalsIgnoreCase("FO_OrderDelivered"))) {
        // && binds tighter than ||, so the condition above is three separate alternatives, each
        // with its own null checks: Order_Status_Update, FO_OrderConfirmed or FO_OrderDelivered.
        navigateToOrderOrderStatus(context, someMessage);
      } else if (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && someMessage.getData().get("type").equalsIgnoreCase("Bin_Pickup_Status_Update")
          || (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && someMessage.getData().get("type").equalsIgnoreCase("FO_Bin_OrderConfirmed"))  ) {
        // Bin pickup notifications use notification id 2, the same as order notifications, so each
        // kind replaces the other.
        showNotificationDataForBinPickupStatus(context, someMessage);
      } else if (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey("type")
          && (someMessage.getData().get("type").equalsIgnoreCase("SOSConfigCreate")
          || someMessage.getData().get("type").equalsIgnoreCase("SOSConfigUpdate")
          || someMessage.getData().get("type").equalsIgnoreCase("CmsContentCreate")
          || someMessage.getData().get("type").equalsIgnoreCase("CmsContentUpdate")
          || someMessage.getData().get("type").equalsIgnoreCase("ModuleCreate")
          || someMessage.getData().get("type").equalsIgnoreCase("ModuleUpdate")
          || someMessage.getData().get("type").equalsIgnoreCase("ModuleDeletion")
          || someMessage.getData().get("type").equalsIgnoreCase("Announcement"))) {

        // Only the SOS and CMS/module cases assign this. The Announcement case returns before it
        // would be read.
        Intent sosIntent;
        // SOSConfigCreate and SOSConfigUpdate use the sos broadcast action. Every Cms* and Module*
        // type falls through to the cms action.
        if (someMessage.getData().get("type").equalsIgnoreCase("SOSConfigCreate") || someMessage.getData().get("type").equalsIgnoreCase("SOSConfigUpdate")) {
          sosIntent = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.sos");
        } else if(someMessage.getData().get("type").equalsIgnoreCase("Announcement")){
          // Announcement sends the same sos broadcast with moduleId, then shows its own
          // notification instead of the dashboard one. The return keeps the dashboard steps below
          // from running.
          Intent intent = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.sos");
          intent.putExtra("moduleId", someMessage.getData().get("moduleId"));
          context.sendBroadcast(intent);
          navigateToAnnouncementStatus(context,someMessage);
          return;
        } else {
          sosIntent = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.cms");
        }

        // moduleId is copied as is; if the data has no moduleId, the extra is null.
        sosIntent.putExtra("moduleId", someMessage.getData().get("moduleId"));
        context.sendBroadcast(sosIntent);
        // The broadcast has already gone out, so it is sent even if the dashboard class lookup
        // fails; that failure is caught inside navigateToDashboardScreen.
        navigateToDashboardScreen(context, someMessage);
      } else {
        // This is the fallback for unmatched or type-less messages. With a title key the text
        // comes from the data map, otherwise from the notification payload. A null message also
        // ends in navigateToLaunchApp, whose catch logs the resulting exception.
        if (someMessage != null && someMessage.getData() != null && someMessage.getData().containsKey(titleStr)) {
          navigateToDataLaunchApp(context, someMessage);
        } else {
          navigateToLaunchApp(context, someMessage);
        }
      }

    }

  }

  /**
   * @return Icon
   */
  private int getNotificationIcon() {
    // Lollipop and later (SDK 21+) get the white launcher icon; older versions get the regular
    // one. For example, SDK 19 returns R.mipmap.ic_launcher.
    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    return useWhiteIcon ? R.mipmap.whitelaunchericon : R.mipmap.ic_launcher;
  }

  /**
   * Navigate to Notifications for an announcement
   */
  private void navigateToAnnouncementStatus(Context context, RemoteMessage someMessage) {

    try {
      // The activity is resolved by name at run time, so this module builds without it. If the
      // class is absent, the catch logs the error and no notification is shown.
      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.NotificationsAppActivity"));
      // NEW_TASK lets a non-activity context start the activity. CLEAR_TASK removes the existing
      // task, so the screen opens as the only activity in it.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      notificationIntent.putExtra(isFromNotificationStr, true);
      notificationIntent.putExtra(isRegardingAnnouncement, true);
      // Request code 1010 keeps this PendingIntent apart from the other screens'. UPDATE_CURRENT
      // gives a matching earlier PendingIntent these new extras, and IMMUTABLE stops the sender
      // from changing them.
      PendingIntent intent = PendingIntent.getActivity(context, 1010, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      // Id 10 is used only for announcements, so a new announcement replaces the previous one and
      // nothing else.
      showNotification(context, intent, someMessage.getData().get(titleStr), someMessage.getData().get("body"), 10);

    } catch (Exception e) {
      // Only the exception message is logged. A failure inside showNotification, not just in the
      // class lookup, also ends here.
      Logger.error(TAG, e.getMessage());
    }

  }

  /**
   * Navigate to the grievances dashboard
   */
  private void navigateToGrievances(Context context, RemoteMessage someMessage) {

    try {
      Intent notificationIntent = new Intent(context, Class.forName(grievancesClassName));
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // A missing issueId key in the data yields a null extra.
      notificationIntent.putExtra(issueIdStr,  someMessage.getData().get(issueIdKey));
      notificationIntent.putExtra(isFromNotificationStr, true);
      PendingIntent intent = PendingIntent.getActivity(context, 1006, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      showNotification(context, intent, someMessage.getData().get(titleStr), someMessage.getData().get("body"), 4);
      // The grievances broadcast is sent only after the notification has been posted. An exception
      // in the lookup or in showNotification skips it.
      Intent gs = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.grevencies");
      context.sendBroadcast(gs);

    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }

  }

  /**
   * Navigate to Orders
   */
  private void navigateToOrderOrderStatus(Context context, RemoteMessage someMessage) {

    try {
      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.cityservices.OrdersAppActivity"));
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      notificationIntent.putExtra(isFromNotificationStr, true);
      // Request code 1003 is shared with the bin pickup intent. Because the two intents name
      // different activities, they remain separate PendingIntents.
      PendingIntent intent = PendingIntent.getActivity(context, 1003, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      showNotification(context, intent, someMessage.getData().get(titleStr), someMessage.getData().get("body"), 2);
      // The orders broadcast follows the notification and is skipped if anything above throws.
      Intent gs = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.orders");
      context.sendBroadcast(gs);

    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }

  }


  /**
   * Show notification with custom collapsed and expanded views
   */
  private void showNotification(Context context, PendingIntent intent, String title, String msg, int notificationId) {
    // Default notification sound for the builder. On Android O and later, the channel's settings
    // govern sound instead.
    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // Two custom layouts: the expanded one holds the title, the message and the icon slot that
    // Glide fills below; the collapsed one holds only the title and the launcher image.
    RemoteViews expandedView = new RemoteViews(context.getPackageName(),
        com.peltalia.mycity.firebase.R.layout.remoteview_notification_layout_expanded);

    RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
        com.peltalia.mycity.firebase.R.layout.remoteview_notification_layout_collapsed);

    expandedView.setTextViewText(com.peltalia.mycity.firebase.R.id.remoteview_notification_headline, title);
    expandedView.setTextViewText(com.peltalia.mycity.firebase.R.id.remoteview_notification_short_message, msg);

    collapsedView.setTextViewText(com.peltalia.mycity.firebase.R.id.collapsed_view_title, title);
    collapsedView.setImageViewResource(com.peltalia.mycity.firebase.R.id.collapsed_view_image,
        com.peltalia.mycity.firebase.R.mipmap.ic_launcher);

    NotificationCompat.Builder notificationBuilder = null;


      // DecoratedCustomViewStyle keeps the system header and frame around the custom views. The
      // one-argument Builder carries no channel; the channel is set below for O and later.
      notificationBuilder = new NotificationCompat.Builder(context)
          .setSmallIcon(getNotificationIcon())
          .setAutoCancel(true)
          .setSound(sound)
          .setCustomContentView(collapsedView)
          .setCustomBigContentView(expandedView)
          .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
          .setContentIntent(intent);


    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder.setChannelId("com.myitanagar");
    }

    Notification builtNotification = notificationBuilder.build();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // Also sets the expanded view directly on the built Notification, for versions that read
      // bigContentView.
      builtNotification.bigContentView = expandedView;
    }

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // The channel must exist before notify below, or O and later do not show the notification.
    // Creating it again with an existing id does not reset its importance.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelId  = "com.myitanagar";
      String channelName = "Citizen App";
      NotificationChannel channel = new NotificationChannel(channelId,
          channelName, NotificationManager.IMPORTANCE_DEFAULT);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(channel);
      }
    }
    // Posting with an id already in use replaces that notification. For example, a second order
    // update with id 2 replaces the first.
    notificationManager.notify(notificationId, builtNotification);
    // Loads the icon image into the already posted notification
    NotificationTarget notificationTarget = new NotificationTarget(context,
        com.peltalia.mycity.firebase.R.id.remoteview_notification_icon, expandedView, builtNotification, notificationId);
    // NotificationTarget posts the notification again under the same id once the bitmap arrives,
    // so the icon shows up after the text. Loading goes through the application context, so it is
    // not tied to the calling service.
    final RequestBuilder<Bitmap> glide =
        Glide
            .with(context.getApplicationContext())
            .asBitmap();

    // The image address is fixed and does not depend on the message.
    glide.load(ServerSettings.url("http://203.0.113.10:4006/api/fileStorages/get-file/1572586434412.png"))
        .into(notificationTarget);

  }

  /**
   * Show notification with chat and cancel actions
   */
  private void showNotificationAction(Context context, String title, String msg, PendingIntent intent, PendingIntent chatIntent, PendingIntent cancelIntent) {
    // The large icon is decoded from the launcher resource on every call.
    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder = null;
    // Chat and cancel actions are added only on Android M (SDK 23) and later. Older versions get a
    // plain notification with the same title, text and tap target.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      notificationBuilder = new NotificationCompat.Builder(context)
          .setSmallIcon(getNotificationIcon())
          .addAction(0, context.getString(com.peltalia.mycity.firebase.R.string.chat), chatIntent)
          .addAction(1, context.getString(com.peltalia.mycity.firebase.R.string.cancel), cancelIntent);

    } else {
      notificationBuilder = new NotificationCompat.Builder(context)
          .setSmallIcon(getNotificationIcon());
    }
    notificationBuilder.setLargeIcon(largeIcon)
        .setContentTitle(title)
        .setContentText(msg)
        .setAutoCancel(true)
        .setSound(sound)
        .setContentIntent(intent);

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder.setChannelId("com.myitanagar");
    }

    // Uses the same channel id and name as showNotification, so both methods post to one channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelId  = "com.myitanagar";
      String channelName = "Citizen App";
      NotificationChannel channel = new NotificationChannel(channelId,
          channelName, NotificationManager.IMPORTANCE_DEFAULT);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(channel);
      }
    }
    // Always id 0, so this replaces the dashboard and splash notifications, which also use 0, and
    // they replace it.
    notificationManager.notify(0, notificationBuilder.build());

  }

  /**
   * Bin pickup status
   */
  private void showNotificationDataForBinPickupStatus(Context context, RemoteMessage someMessage) {

    try {
      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.cityservices.WasteManagementAppActivity"));
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      notificationIntent.putExtra(isFromNotificationStr, true);
      PendingIntent intent = PendingIntent.getActivity(context, 1003, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // Unlike navigateToOrderOrderStatus, no broadcast is sent afterwards.
      showNotification(context, intent, someMessage.getData().get(titleStr), someMessage.getData().get("body"), 2);

    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
  }


  /**
   * Navigate to Grievances
   */
  public void navigateDataToGrievances(Context context, RemoteMessage remoteMessage) {
    // Accepts two more types than the constructor routes here, Comment and like. Any other type,
    // or a missing type key, falls back to navigateToLaunchApp.
    if (remoteMessage.getData().containsKey("type")
        && (remoteMessage.getData().get("type").equalsIgnoreCase("FO_IssueStatus_Update") ||
        remoteMessage.getData().get("type").equalsIgnoreCase("TASK_STATUS_CHANGE") ||
        remoteMessage.getData().get("type").equalsIgnoreCase("Comment") ||
        remoteMessage.getData().get("type").equalsIgnoreCase("like"))) {
      navigateToGrievances(context,remoteMessage);
    } else {
      navigateToLaunchApp(context, remoteMessage);
    }
  }

  /**
   * Navigate to Dashboard
   */
  public void navigateToDashboardScreen(Context context, RemoteMessage someMessage) {

    try {
      // CLEAR_TOP with NEW_TASK reuses an existing task and removes the activities above this
      // screen if it is already open, unlike the CLEAR_TASK flags used for the module screens.
      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity"));
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // The literal key title is the same key as titleStr.
      showNotification(context, intent, someMessage.getData().get("title"), someMessage.getData().get("body"), 0);
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }

  }


  /**
   * Navigate to Splash
   */
  public void navigateToDataLaunchApp(Context context, RemoteMessage someMessage) {

    try {
      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.SplashScreenAppActivity"));
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Both splash methods build equal intents with request code 0, so they share one
      // PendingIntent.
      PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      String title = someMessage.getData().get(titleStr);
      String type = someMessage.getData().get("type");
      // When type equals the announcement string resource, ignoring case, the text comes from data
      // key message; otherwise it comes from body. A missing type makes equalsIgnoreCase(null)
      // return false, so body is used.
      String msg = context.getString(com.peltalia.mycity.firebase.R.string.announcement).equalsIgnoreCase(type) ? someMessage.getData().get("message") : someMessage.getData().get("body");
      showNotification(context, intent, title, msg, 0);
    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
  }

  /**
   * Navigate to Splash
   */
  public void navigateToLaunchApp(Context context, RemoteMessage someMessage) {

    try {
      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.SplashScreenAppActivity"));
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      // Title and body come from the notification payload, not the data map. Without a payload,
      // getNotification() returns null, the call throws, and the catch logs it with nothing shown.
      showNotification(context, intent, someMessage.getNotification().getTitle(), someMessage.getNotification().getBody(), 0);
    } catch (Exception e) {

      Logger.error(TAG, e.getMessage());

    }
  }

  /**
   * Navigate to the panic chat
   */
  public void navigateToPanicData(Context context, RemoteMessage someMessage) {

    try {
      // location must parse as a JSON array with the longitude at index 0 and the latitude at
      // index 1. For example, [10.5, 20.25] gives longitude 10.5 and latitude 20.25. Malformed
      // JSON throws and is caught below.
      JSONArray jsonArray = new JSONArray(someMessage.getData().get("location"));
      // panicData must be a JSON object with a panicId string, or getString throws and nothing is
      // posted. The raw panicData text is also forwarded as an extra.
      JSONObject panicObject = new JSONObject(someMessage.getData().get("panicData"));
      String panicID = panicObject.getString("panicId");
      String title = someMessage.getData().get(titleStr);
      String msg = someMessage.getData().get("body");

      Intent notificationIntent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.ChatBoxAppActivity"));
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      notificationIntent.putExtra("panicData", someMessage.getData().get("panicData"));
      notificationIntent.putExtra("panicID", panicID);
      notificationIntent.putExtra("latitude", jsonArray.getDouble(1));
      notificationIntent.putExtra("longitude", jsonArray.getDouble(0));
      notificationIntent.putExtra("isFromUser", false);

      // Content intent with request code 0: tapping the notification body opens the chat without
      // accpetedChat.
      PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // Carries the same extras as the content intent plus accpetedChat=true, and is fired by the
      // chat action.
      Intent notificationIntent1 = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.ChatBoxAppActivity"));
      notificationIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      notificationIntent1.putExtra("panicData", someMessage.getData().get("panicData"));
      notificationIntent1.putExtra("panicID", panicID);
      notificationIntent1.putExtra("latitude", jsonArray.getDouble(1));
      notificationIntent1.putExtra("longitude", jsonArray.getDouble(0));
      notificationIntent1.putExtra("isFromUser", false);
      notificationIntent1.putExtra("accpetedChat", true);

      // Own request code so this does not overwrite the extras of the content intent
      PendingIntent intent1 =
          PendingIntent.getActivity(context, 1, notificationIntent1,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      Intent notificationIntent2 = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.ChatBoxAppActivity"));
      notificationIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


      int randomNum = new Random().nextInt();
      // Passed as the cancel action. It wraps an empty Intent with no target activity, and
      // CANCEL_CURRENT discards any earlier PendingIntent made the same way before creating this
      // one.
      PendingIntent intent2 = PendingIntent.getActivity(context, 0, new Intent(),
          PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


      // Only panic messages use the action layout; it posts with id 0.
      showNotificationAction(context, title, msg,
          intent, intent1, intent2);
    } catch (Exception e) {
      // Any JSON, lookup or posting failure lands here and leaves no notification.
      Logger.error(TAG, e.getMessage());
    }
  }
}
