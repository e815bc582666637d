/*
 * Each chat test follows one order: sign in, open the chat screen from the intent that would start
 * it, and start the listener service the app asked for. Only then does it send or wait for
 * messages. Results are checked on screen, in the local database through storedMessages, and in
 * the server store for accept records. The push test builds the messaging service directly and
 * opens the chat from the notification's action intent. The receiver test calls
 * NotificationAcceptChatReceiver without any screen.
 */
package com.peltalia.mycity.view.ui;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.firebase.MyFirebaseMessagingService;
import com.peltalia.mycity.groupchat.AtlantisChat;
import com.peltalia.mycity.groupchat.model.LocationMessage;
import com.peltalia.mycity.service.receiver.NotificationAcceptChatReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The panic chat: the panic owner's chat opened from the groups list, and a helper joining a panic
 * from its push notification. Messages and locations of the other side are written by the app's
 * own chat classes, as the other user's app writes them. Each test uses a chat group of its own.
 */
public class ChatBoxAppActivityTest extends ChatHarness {

    @Test
    public void theOwnerGreetsSendsAMessageSeesBothStoredAndTheLastOneInTheList() {
        signInAsha();
        GroupsAppActivity groups = launch(GroupsAppActivity.class, new Intent());
        // Waits for the panic's row to load before tapping the first child of the groups list.
        waitFor("my panic", () -> texts(groups).stream().anyMatch(t -> t.startsWith("Panic on 11 Feb, 24")));
        ((RecyclerView) groups.findViewById(R.id.groups_rv)).getChildAt(0).findViewById(R.id.main_layout).performClick();
        // The tap's intent is captured and launched by the test; it carries the row's group id.
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals("group-501", open.getStringExtra("groupId"));
        ChatBoxAppActivity chat = launch(ChatBoxAppActivity.class, open);
        // Robolectric does not run started services by itself, so the listener service the chat
        // asked for is created here.
        runStartedService(com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService.class);

        String greeting = "Hi, I am Asha\nI am in an emergency, please help me.";
        // The greeting, which includes the stored name, is sent when the owner opens the chat.
        waitFor("the greeting", () -> texts(chat).contains(greeting));
        // A message's id is its sender and second, so the next one goes out in a later second.
        long second = java.util.Calendar.getInstance().getTimeInMillis() / 1000L;
        waitFor("the next second", () -> java.util.Calendar.getInstance().getTimeInMillis() / 1000L > second);
        ((EditText) chat.findViewById(R.id.message_et)).setText("I am near the market");
        chat.findViewById(R.id.post).performClick();
        waitFor("my message", () -> texts(chat).contains("I am near the market"));
        // Both the greeting and the typed message are stored under the sender's id, in sending
        // order.
        assertEquals(List.of("citizen-1: " + greeting, "citizen-1: I am near the market"), storedMessages("group-501"));

        // A blank message is refused on the screen and goes nowhere.
        ((EditText) chat.findViewById(R.id.message_et)).setText("   ");
        chat.findViewById(R.id.post).performClick();
        settle(200);
        assertEquals("Please enter a message", lastToast());
        // The count stays at two, so the blank text was not stored.
        assertEquals(2, storedMessages("group-501").size());

        // Back on the list, reloaded from the server, the row shows the chat's last message.
        chat.onBackPressed();
        // Robolectric does not deliver activity results itself, so the chat's result code is
        // handed to the list here.
        shadowOf(groups).receiveResult(open, shadowOf(chat).getResultCode(), null);
        waitFor("the last message in my row", () -> texts(groups).contains("I am near the market"));
    }

    @Test
    public void aMessageAfterTheChatWasPausedAndResumedIsListedOnce() {
        signInAsha();
        // Changing the panic's group id before the list loads makes the chat open on that group.
        server.store().get("panics", "panic-501").addProperty("groupId", "group-504");
        GroupsAppActivity groups = launch(GroupsAppActivity.class, new Intent());
        waitFor("my panic", () -> texts(groups).stream().anyMatch(t -> t.startsWith("Panic on 11 Feb, 24")));
        ((RecyclerView) groups.findViewById(R.id.groups_rv)).getChildAt(0).findViewById(R.id.main_layout).performClick();
        // Built with a controller rather than launched, so the same screen can be paused and
        // resumed.
        ActivityController<ChatBoxAppActivity> screen = Robolectric.buildActivity(ChatBoxAppActivity.class, shadowOf(groups).getNextStartedActivity()).setup();
        runStartedService(com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService.class);
        // The pause and resume happen before the message arrives, so a listener attached a second
        // time would list it twice.
        screen.pause().resume();

        sendAs("citizen-3", "Nabam", "group-504", "I am coming");
        waitFor("the message", () -> texts(screen.get()).contains("I am coming"));
        settle(200);
        // Counting the text catches a duplicate row that a contains check alone would miss.
        assertEquals(1, Collections.frequency(texts(screen.get()), "I am coming"));
    }

    @Test
    public void aPanicPushLetsAHelperAcceptAndJoinTheChat() {
        signInAsha();
        // The messaging service is created directly and handed a message, as if a push had
        // arrived.
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The panic id travels as JSON in panicData, and the location as a longitude-latitude
        // pair.
        push.onMessageReceived(new RemoteMessage("fcm", Map.of("title", "Nabam needs help", "body", "Panic raised near Sector E",
                "panicData", "{\"panicId\":\"panic-503\"}", "location", "[93.61,27.09]"), null));

        Notification shown = notification(0);
        assertEquals("Nabam needs help", shadowOf(shown).getContentTitle().toString());
        // The notification's first action is the chat action, and its saved intent opens the chat.
        assertEquals("Chat", shown.actions[0].title.toString());
        ChatBoxAppActivity chat = launch(ChatBoxAppActivity.class, shadowOf(shown.actions[0].actionIntent).getSavedIntent());

        waitFor("the chat to open", () -> chat.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        // The newest saviour record is the one this accept wrote.
        JsonObject saviour = server.store().all("saviours").get(server.store().all("saviours").size() - 1);
        assertEquals("panic-503", saviour.get("panicId").getAsString());
        assertEquals("citizen-1", saviour.get("userId").getAsString());
        // Accepting saves chat info for the panic's group with the accepted status.
        assertEquals("accepted", BaseApplication.getInstance().setUpDb().getChatInfo("group-503").getStatus_of_user());
        // Once the panic is accepted, the accept button row is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_button_layout).getVisibility());
        runStartedService(com.peltalia.mycity.groupchat.appservice.ListenFirebaseMessagesBackgroundService.class);

        // The owner's app shares its location and writes in the group.
        LocationMessage where = new LocationMessage();
        where.setGroupId("group-503");
        where.setUid("citizen-3");
        where.setLatitude(27.1);
        where.setLongitude(93.62);
        // The location is sent before the message, so the stored latitude is already in place once
        // the message shows.
        new AtlantisChat().sendPanicUserLocation(where, null);
        sendAs("citizen-3", "Nabam", "group-503", "Please come quickly");
        waitFor("the owner's message", () -> texts(chat).contains("Please come quickly"));
        assertEquals(27.1, BaseApplication.getInstance().setUpDb().getChatInfo("group-503").getPanic_latitude(), 1e-9);
        // Only the text message is listed among stored messages; the location is not.
        assertEquals(List.of("citizen-3: Please come quickly"), storedMessages("group-503"));
    }

    @Test
    public void acceptingAPanicThatIsGoneShowsWhyAndKeepsTheChatButton() {
        signInAsha();
        // panic-999 matches no stored panic, and isFromUser false opens the screen with the chat
        // button shown.
        ChatBoxAppActivity chat = launch(ChatBoxAppActivity.class, new Intent().putExtra("panicID", "panic-999")
                .putExtra("isFromUser", false).putExtra("latitude", 27.09).putExtra("longitude", 93.61));
        chat.findViewById(R.id.chat_button).performClick();
        waitFor("the refusal", () -> "This panic is no longer active".equals(lastToast()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_button_layout).getVisibility());
        // No chat info exists for the group, so nothing was joined.
        assertNull(BaseApplication.getInstance().setUpDb().getChatInfo("group-999"));
    }

    @Test
    public void theAcceptReceiverOpensTheChatWithWhatTheNotificationCarried() {
        // The receiver is called directly with the app context and the extras a notification
        // action would carry.
        new NotificationAcceptChatReceiver().onReceive(app(), new Intent().putExtra("panicID", "panic-503").putExtra("accpetedChat", true));
        Intent open = nextStarted();
        assertEquals(ChatBoxAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("panic-503", open.getStringExtra("panicID"));
        assertTrue(open.getBooleanExtra("accpetedChat", false));
        // Only the panic id and the accept flag are forwarded; no group id is added.
        assertFalse(open.hasExtra("groupId"));
    }
}
