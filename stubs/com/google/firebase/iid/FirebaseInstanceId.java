// Stand-in for Firebase Instance ID's FirebaseInstanceId (Firebase is not served by Maven
// Central). Written from its caller (firebase.MyFirebaseInstanceIDService): getInstance() and
// getToken(), the device's push token. Here the token is made once per process from a random UUID.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
