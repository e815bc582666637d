// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase is not served by
// Maven Central). Written from its caller (firebase.MyFirebaseMessagingService): a Service whose
// onMessageReceived gets each push message. No push transport exists here; a message is delivered
// by calling onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
