/*
 * Exercises the push side of the app through Robolectric. pushService asks the package manager for
 * the single service the app registers for a push SDK action and creates it, so the tests reach it
 * as the platform would. The announcement test feeds in a message and reads the posted
 * notification's expanded view, its tap intent and a broadcast. The alert test launches the alert
 * screen with its extras and follows its OK button. The token test refreshes the push token and
 * expects the home to register it for the device as a guest.
 */
package com.peltalia.mycity.firebase;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.peltalia.mycity.R;
import com.peltalia.mycity.firebase.ui.SystemWindowAlertActivity;
import com.peltalia.mycity.view.ui.ChatHarness;
import com.peltalia.mycity.view.ui.NotificationsAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the alert-style message screen and the device's push token. */
public class MyFirebaseMessagingServiceTest extends ChatHarness {

    @Test
    public void anAnnouncementPushIsNotifiedAndItsTapOpensTheAnnouncements() throws Exception {
        // The messaging action resolves to the service that handles incoming messages.
        MyFirebaseMessagingService push = pushService("com.google.firebase.MESSAGING_EVENT");
        // A data-only message: type, title, body and moduleId travel in the map, and the
        // notification part is null.
        push.onMessageReceived(new RemoteMessage("fcm", Map.of("type", "Announcement", "title", "Water supply",
                "body", "No water on Sunday", "moduleId", "module-7"), null));

        // Id 10 is the notification id the announcement is posted under.
        Notification shown = notification(10);
        // The expanded layout is a RemoteViews; applying it into a plain FrameLayout inflates it
        // so its texts can be read.
        View expanded = shown.bigContentView.apply(app(), new FrameLayout(app()));
        assertEquals("Water supply", ((TextView) expanded.findViewById(R.id.remoteview_notification_headline)).getText().toString());
        assertEquals("No water on Sunday", ((TextView) expanded.findViewById(R.id.remoteview_notification_short_message)).getText().toString());
        // The intent saved behind the PendingIntent is what a tap would start.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsAppActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("is_regarding_announcement", false));
        // The module id also goes out in a broadcast, the first one the app sent.
        assertEquals("module-7", shadowOf(app()).getBroadcastIntents().get(0).getStringExtra("moduleId"));
    }

    @Test
    public void theAlertShowsTheMessageAndOkOpensTheScreenItNames() {
        SystemWindowAlertActivity alert = launch(SystemWindowAlertActivity.class, new Intent()
                .putExtra("title", "Road closed").putExtra("description", "MG Road is closed until 6 pm")
                .putExtra("ok_button", "View").putExtra("class", NotificationsAppActivity.class.getName()));
        // The title, the description and the custom OK label must all be shown.
        assertTrue(texts(alert).containsAll(java.util.List.of("Road closed", "MG Road is closed until 6 pm", "View")));
        alert.findViewById(R.id.ok_button).performClick();
        // The class extra names the screen to open; the title is passed on and
        // is_from_notification is set.
        Intent open = nextStarted();
        assertEquals(NotificationsAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Road closed", open.getStringExtra("title"));
        assertTrue(open.getBooleanExtra("is_from_notification", false));
        // The alert closes itself once it has started the screen.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void aNewPushTokenIsWhatTheHomeScreenRegistersForTheDevice() throws Exception {
        // The explicit type argument is needed because the result is used directly, with no
        // variable to infer T from.
        this.<MyFirebaseInstanceIDService>pushService("com.google.firebase.INSTANCE_ID_EVENT").onTokenRefresh();
        launch(DynamicSectionHomeAppActivity.class);
        waitFor("the device registration", () -> !server.store().all("devices").isEmpty());
        JsonObject device = server.store().all("devices").get(0);
        // The registered deviceToken equals the SDK's current token, so the home picked up the
        // refreshed one.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("deviceToken").getAsString());
        assertEquals(DEVICE_ID, device.get("deviceId").getAsString());
        // Nobody signed in here, so the device is registered under GUEST_USER.
        assertEquals("GUEST_USER", device.get("userId").getAsString());
    }

    /** The app's service that the package manager finds for the push SDK's action, started. */
    @SuppressWarnings("unchecked")
    private <T extends Service> T pushService(String action) throws ClassNotFoundException {
        // Limiting the query to the app's own package keeps other packages' services out.
        List<ResolveInfo> found = app().getPackageManager().queryIntentServices(new Intent(action).setPackage(app().getPackageName()), 0);
        // Exactly one service must answer, or which one runs would be ambiguous; the action serves
        // as the failure message.
        assertEquals(action, 1, found.size());
        // The class named in the manifest entry is loaded by reflection and built with create(),
        // which runs its onCreate.
        return Robolectric.buildService((Class<T>) Class.forName(found.get(0).serviceInfo.name)).create().get();
    }
}
