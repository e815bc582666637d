package com.peltalia.mycity.view.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.db.ChatMessages;
import com.peltalia.mycity.groupchat.ChatMessageController;
import com.peltalia.mycity.groupchat.model.ChatMessage;
import com.peltalia.mycity.utils.helper.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat tests share. The realtime-database stand-in keeps one tree per process, so each
 * test writes the messages of a chat group of its own. The screen is a phone's, tall enough for
 * the chat's map, distance and messages together.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class ChatHarness extends AppHarness {

    /** Signed in as citizen-1 (Asha), with the name the login stores. */
    public void signInAsha() {
        signIn();
        new AppPreferences().setName(app(), "Asha");
    }

    /** Creates the chat listener service the app asked to start, as the system would. */
    public static Service runStartedService(Class<? extends Service> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildService(type, found[0]).create().startCommand(0, 1).get();
    }

    /** The other user's app sends a text message into the group. */
    public static void sendAs(String uid, String name, String groupId, String text) {
        ChatMessage message = new ChatMessage();
        message.setGroupId(groupId);
        message.setGroupChat(true);
        message.setUid(uid);
        message.setChatMessage(text);
        message.setMessageType("text");
        message.setSenderName(name);
        message.setTimeStamp(System.currentTimeMillis() / 1000L);
        new ChatMessageController().sendMessage(message, null);
    }

    public static List<String> storedMessages(String groupId) {
        List<String> out = new ArrayList<>();
        for (ChatMessages m : BaseApplication.getInstance().setUpDb().getAllMessagesOfChat(groupId)) {
            out.add(m.getSender_id() + ": " + m.getMessage());
        }
        return out;
    }

    public static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

}
