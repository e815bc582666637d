/*
 * Keeps a background service listening to the Firebase Realtime Database message lists of the
 * chats stored locally. It copies each new message into the local database and alerts the user
 * either with a system notification or with in-app broadcasts. onCreate, onStartCommand, onStart
 * and the new_group broadcast all route to listenToGroupChats. That method first detaches the
 * listeners recorded in chatListeners and then attaches one per chat, so repeated calls don't
 * stack listeners. Each incoming message is parsed in onChildAdded, inserted through the lazily
 * built DBOperations from setUpDb, and routed by whether its chat is the one currently open;
 * onDestroy detaches everything, and onTaskRemoved can schedule a restart through AlarmManager.
 */
package com.peltalia.mycity.groupchat.appservice;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.db.ChatMessages;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.db.DBOperations;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.helper.AppPreferences;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListenFirebaseMessagesBackgroundService extends Service {

    /**
     * Created on first use by setUpDb; read it only through that method, since it stays null until
     * then.
     */
    private DBOperations jDbOperations;
    /**
     * Maps each watched messages path to the listener attached to it, so stopListeningToGroupChats
     * can detach exactly those listeners; the whole set is replaced on each listenToGroupChats
     * call.
     */
    private final HashMap<DatabaseReference, ChildEventListener> chatListeners = new HashMap<>();
    /**
     * Action that broadcastReceiver filters on; any broadcast with it makes the service rebuild
     * its listener set from the current chat list.
     */
    public static final String BROADCAST_NEW_GROUP = "new_group";

    // onCreate is called when the service is launched through a service intent.
    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(broadcastReceiver, new IntentFilter(ListenFirebaseMessagesBackgroundService.BROADCAST_NEW_GROUP));
        listenToGroupChats();
    }


    /**
     * Binding isn't supported; the service is only started, so any bindService call ends in this
     * exception.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
        }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerReceiver(broadcastReceiver, new IntentFilter(ListenFirebaseMessagesBackgroundService.BROADCAST_NEW_GROUP));
        listenToGroupChats();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and this method again and so restores the listeners.
        return START_STICKY;
    }

    /**
     * Rebuilds the listeners on each BROADCAST_NEW_GROUP, so chats added to the local database
     * after start-up are watched too.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            listenToGroupChats();
        }
    };

    private int getNotificationIcon() {
        // From API 21 (Lollipop) the white icon is used; older versions get the full launcher
        // icon.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.whitelaunchericon : R.mipmap.ic_launcher;
    }

    /**
     * Builds and posts a notification for one stored message that opens the chat screen for its
     * group when tapped. Any failure, including a missing destination activity or a database
     * error, is logged through the outer catch and no notification is shown.
     */
    public void generateNotification(final ChatMessages groupChatLatestMessage) {
        final AppPreferences pref = new AppPreferences();
            try {
                Class destClass;
                // Looked up by name at run time; if the class is absent, ClassNotFoundException
                // falls to the outer catch.
                destClass = Class.forName("com.peltalia.mycity.view.ui.ChatBoxAppActivity");
                Intent in = new Intent(this, destClass);
                in.putExtra("is_from_notification", true);
                in.putExtra("groupId", groupChatLatestMessage.getGroup_chat_id());
                in.putExtra("chatAccepted", true);
                // isFromUser is added only when isUserCreatedPanic is true for this group and the
                // stored user id.
                if (setUpDb().isUserCreatedPanic(groupChatLatestMessage.getGroup_chat_id(),
                        pref.getUDuserID(getApplicationContext()))) {
                    in.putExtra("isFromUser", true);
                }
                Chats chatItem = setUpDb().getChatInfo(groupChatLatestMessage.getGroup_chat_id());
                // Coordinates are passed only when the chat exists and has a non-null, non-zero
                // latitude; longitude is not checked separately.
                if (chatItem != null && chatItem.getPanic_latitude() != null && chatItem.getPanic_latitude() != 0.0) {
                    in.putExtra("latitude", chatItem.getPanic_latitude());
                    in.putExtra("longitude", chatItem.getPanic_longitude());
                }
                // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK makes
                // the chat screen the only activity in that task.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The fixed request code 1000 with FLAG_UPDATE_CURRENT means every notification
                // shares one PendingIntent, whose extras are overwritten by the latest message.
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 1000, in, PendingIntent.FLAG_UPDATE_CURRENT);

                String title = groupChatLatestMessage.getSender_name();
                String subText = null;
                String bigText = groupChatLatestMessage.getMessage();
                boolean isImage = false;
                // subText stays null for an empty or null message, and message_type must be
                // non-null here. Image messages get a camera-emoji label, video ones a fixed
                // label, and text is shown as is.
                if (groupChatLatestMessage.getMessage() != null && groupChatLatestMessage.getMessage().length() > 0) {
                    if (groupChatLatestMessage.getMessage_type().contains("image")) {
                        subText = "\ud83d\udcf7 Image";
                        isImage = true;
                    } else if (groupChatLatestMessage.getMessage_type().contains("video")) {
                        subText = "Video";
                    } else {
                        subText = bigText;
                    }
                }

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // The channel id must match the channel created below, or on Android O and later
                // the notification is not shown.
                final NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this,"com.myitanagar")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(title)
                        .setLargeIcon(icon)
                        .setAutoCancel(true)
                        .setContentIntent(pendingNotificationIntent)
                        .setSound(soundUri);

                NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("com.myitanagar", "Ita Nagar Citizen App", importance);
                    if(nManager != null) {
                        nManager.createNotificationChannel(mChannel);
                    }
                }

                // For images the message text is treated as a URL and the picture is downloaded
                // synchronously. If that fails the notification is still posted, just without a
                // picture or content text.
                if (isImage && groupChatLatestMessage.getMessage() != null) {
                    try {
                        URL url = new URL(groupChatLatestMessage.getMessage());
                        Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                        mNotifyBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(image).bigLargeIcon(null)).setLargeIcon(image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mNotifyBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                            .setContentText(subText);
                }
                // Id 0 is shared, so each new notification replaces the previous one rather than
                // stacking.
                nManager.notify(0, mNotifyBuilder.build());

            } catch (Exception ex) {
                Logger.error("ListenFirebaseMessage", ex.getMessage());
            }
    }


    /**
     * Reads the chats returned by getAllAcceptedChats for the two given values and attaches one
     * child listener per chat to its messages path. With a null or empty list nothing is attached,
     * so after the stop call no chat is watched.
     */
    public void listenToGroupChats(){
        // The listeners of an earlier call are taken off first, so each chat has one.
        stopListeningToGroupChats();
        ArrayList<Chats> chatsList = new ArrayList<>();
        chatsList = setUpDb().getAllAcceptedChats("raised", "accepted");
        final AppPreferences appPreferences = new AppPreferences();
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        if (chatsList != null && chatsList.size() > 0) {
            DatabaseReference[] childQuery = new DatabaseReference[chatsList.size()];
            for (int i = 0; i < chatsList.size() ; i++) {
                // Yields /itanagar/citizen/panics/<group id>/messages, since replaceAll strips the
                // .com suffix.
                String url = "/" + "itanagar.com".replaceAll(".com", "") +
                                "/citizen/panics/" + chatsList.get(i).getGroup_chat_id() +
                                "/messages";
                childQuery[i] = database.getReference(url);
                // addChildEventListener returns the listener passed in, so storing it lets the
                // stop method remove it later. Firebase calls onChildAdded once for each message
                // already present when attached, then for each new one, so every rebuild replays
                // existing messages through this path.
                chatListeners.put(childQuery[i], childQuery[i].addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                        HashMap<String, Object> messageMap = (HashMap<String, Object>) dataSnapshot.getValue();

                        // String concatenation turns a missing key into the text null, not a null
                        // reference; the same holds for each field copied below.
                        String groupId = ""+messageMap.get("groupId");
                        AppPreferences appPref = new AppPreferences();
                        if(appPref.isUserAlreadyLoggedIn(getApplicationContext())){
                            // Messages are stored only while a user is logged in and only for
                            // groups already known locally.
                            if(setUpDb().getIfAlreadyExists(groupId)){
                                //update to database
                                ChatMessages chatMessage = new ChatMessages();
                                chatMessage.setMessage(""+messageMap.get("message"));
                                chatMessage.setMessage_id(""+messageMap.get("messageId"));
                                chatMessage.setSender_name(""+messageMap.get("senderName"));
                                chatMessage.setSender_id(""+messageMap.get("sender"));
                                try {
                                    // The time is taken as seconds and scaled to milliseconds: 12
                                    // becomes 12000. A decimal such as 12.5 fails Long parsing and
                                    // falls back to Double, giving 12500; if both fail the time is
                                    // left unset.
                                    chatMessage.setLast_updated_time(Long.valueOf(messageMap.get("time")+"") * 1000);
                                }catch (Exception e){
                                    try {
                                        double mTime = Double.valueOf(messageMap.get("time")+"") * 1000;
                                        chatMessage.setLast_updated_time((long) mTime);
                                    } catch (Exception e1) {
                                    }

                                }
                                chatMessage.setGroup_chat_id(""+messageMap.get("groupId"));
                                chatMessage.setMessage_type(""+messageMap.get("messageType"));
                                // The user's own messages are always marked read. Others use
                                // isRead, where only a case-insensitive true yields true, so a
                                // missing value counts as unread.
                                chatMessage.setIs_read(chatMessage.getSender_id()
                                        .equalsIgnoreCase(appPreferences.getUDuserID(getApplicationContext())) ? true : Boolean.valueOf(messageMap.get("isRead") + ""));
                                // Everything after this (the last-message update, the notification
                                // and the broadcasts) happens only when the insert reports
                                // success.
                                Boolean isInsertSuccess = setUpDb().insertChatMessage(chatMessage);
                                if (isInsertSuccess) {
                                    String text = null;
                                    if (chatMessage.getMessage() != null && chatMessage.getMessage().length() > 0) {
                                        text = chatMessage.getMessage();
                                        if (chatMessage.getMessage_type().contains("image")) {
                                            text = "\ud83d\udcf7 Image";
                                        } else if (chatMessage.getMessage_type().contains("video")) {
                                            text = "Video";
                                        } else {
                                            text = chatMessage.getMessage();
                                        }
                                    }
                                    setUpDb().updateLastMessageOfChat(chatMessage.getGroup_chat_id(), text);
                                    // If this group is the one currently open, the message goes to
                                    // the chat screen by broadcast instead of a notification;
                                    // otherwise a notification is shown unless the current user
                                    // sent it.
                                    if (!appPreferences.getCurrentGroupChatId(getApplicationContext()).equalsIgnoreCase(chatMessage.getGroup_chat_id())){
                                        if (!chatMessage.getSender_id().equalsIgnoreCase(appPreferences.getUDuserID(getApplicationContext()))) {
                                            //create notification for msg.
                                            generateNotification(chatMessage);
                                        }
                                    }else {
                                        Intent intent = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.chatboxactivity");
                                        // setPackage limits delivery to receivers inside this app.
                                        intent.setPackage(getApplicationContext().getPackageName());
                                        intent.putExtra("chatItem", chatMessage);
                                        sendBroadcast(intent);
                                    }
                                    // The groups-list broadcast is sent for every stored message,
                                    // whichever branch ran above.
                                    Intent intent = new Intent("com.peltalia.mycity.utils.itanagar.com.credetentials.groupsactivity");
                                    intent.setPackage(getApplicationContext().getPackageName());
                                    intent.putExtra("chatItem", chatMessage);
                                    sendBroadcast(intent);

                                }
                            }
                        }
                    }

                    // Edits, removals, moves and cancellations are ignored; only additions reach
                    // the local database.
                    @Override
                    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                    }

                    @Override
                    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }));
            }
        }
    }

    /**
     * Detaches every recorded listener and empties the map; with an empty map it does nothing.
     */
    private void stopListeningToGroupChats() {
        for (Map.Entry<DatabaseReference, ChildEventListener> listener : chatListeners.entrySet()) {
            listener.getKey().removeEventListener(listener.getValue());
        }
        chatListeners.clear();
    }



    @Override
    public void onDestroy() {
        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException; here
            // that is printed and shutdown continues.
            unregisterReceiver(broadcastReceiver);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        stopListeningToGroupChats();
        AppPreferences pref = new AppPreferences();
        // YouWillNeverKillMe is sent only when a user id is stored and isn't the text none.
        if(pref.getUDuserID(getApplicationContext()) != null && !pref.getUDuserID(getApplicationContext()).equalsIgnoreCase("none")) {
            Intent broadcastIntent = new Intent("YouWillNeverKillMe");
            sendBroadcast(broadcastIntent);
        }
        super.onDestroy();
    }



    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // This older entry point also rebuilds the listeners; the stop call inside
        // listenToGroupChats keeps repeated starts from doubling them.
        listenToGroupChats();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is removed, a restart is scheduled in 10 seconds, but only in builds
        // where SHOW_GROUP is true.
        if(BuildConfig.SHOW_GROUP) {
            restartService(10);
        }
    }

    /**
     * Schedules a wall-clock alarm that starts this service again after the given delay, waking
     * the device if needed; a delay of 10 becomes now plus 10000 ms. Request code 0 with
     * FLAG_ONE_SHOT means the PendingIntent can be fired only once.
     */
    public void restartService(int delayInSeconds){
        Intent restartServiceIntent = new Intent(this, ListenFirebaseMessagesBackgroundService.class);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(this, 0, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (delayInSeconds*1000), restartServicePendingIntent);
    }

    /**
     * Builds DBOperations once, set up with the application context, and reuses it for every later
     * call, including calls from Firebase callbacks.
     */
    public DBOperations setUpDb()
    {
        if(jDbOperations == null){
            jDbOperations = new DBOperations();
            jDbOperations.setupDB(getApplicationContext());
        }
        return  jDbOperations;
    }



}
