// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (Firebase is not served by Maven
// Central). Written from its caller (firebase.MyFirebaseInstanceIDService): a Service told through
// onTokenRefresh that the device's push token changed. Nothing refreshes tokens here; a refresh
// is delivered by calling onTokenRefresh on the service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
