package com.peltalia.mycity.groupchat.appservice;

import android.app.Notification;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.ChatBoxAppActivity;
import com.peltalia.mycity.view.ui.ChatHarness;
import com.peltalia.mycity.view.ui.GroupsAppActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listener the groups screen starts: it stores the messages of the user's chats and notifies. */
public class ListenFirebaseMessagesBackgroundServiceTest extends ChatHarness {

    private ListenFirebaseMessagesBackgroundService listener;

    /** Opens the groups screen on the panics the user joined, which stores them and starts the listener. */
    private GroupsAppActivity openJoinedPanics() {
        signInAsha();
        // Without panics of her own, only the joined chat is listened to (its group is this test's).
        server.store().all("panics").removeIf(p -> "citizen-1".equals(p.get("userId").getAsString()));
        GroupsAppActivity groups = launch(GroupsAppActivity.class, new Intent());
        ((TabLayout) groups.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor("the panic I joined", () -> texts(groups).contains("Panic on 25 Feb, 24 from Tage"));
        listener = (ListenFirebaseMessagesBackgroundService) runStartedService(ListenFirebaseMessagesBackgroundService.class);
        return groups;
    }

    @Test
    public void aMessageInAJoinedChatIsStoredListedAndNotifiedAndTheNotificationOpensTheChat() {
        GroupsAppActivity groups = openJoinedPanics();
        sendAs("citizen-2", "Tage", "group-502", "I am at the bus stand");
        waitFor("the notification", () -> notification(0) != null);
        waitFor("the message in the open list", () -> texts(groups).contains("I am at the bus stand"));

        Notification shown = notification(0);
        assertEquals("Tage", shadowOf(shown).getContentTitle().toString());
        assertEquals("I am at the bus stand", shadowOf(shown).getContentText().toString());
        assertEquals(List.of("citizen-2: I am at the bus stand"), storedMessages("group-502"));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatBoxAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("group-502", open.getStringExtra("groupId"));
        assertTrue(open.getBooleanExtra("chatAccepted", false));
        assertFalse(open.hasExtra("isFromUser"));

        // The user's own message, written from another device, is stored but raises no notification.
        sendAs("citizen-1", "Asha", "group-502", "On my way");
        waitFor("my message stored", () -> storedMessages("group-502").size() == 2);
        assertEquals("Tage", shadowOf(notification(0)).getContentTitle().toString());
    }

    @Test
    public void aStoppedListenerTakesNoMoreMessages() {
        openJoinedPanics();
        listener.onDestroy();
        try {
            sendAs("citizen-2", "Tage", "group-502", "Is anyone still there?");
            settle(500);
            assertFalse(storedMessages("group-502").contains("citizen-2: Is anyone still there?"));
        } finally {
            // the realtime tree is the process's: the next test of this group starts without it
            FirebaseDatabase.getInstance().getReference("/itanagar/citizen/panics/group-502/messages").setValue(null);
        }
    }
}
