// Stand-in for Firebase (com.google.firebase:firebase-common), which Maven Central does not serve:
// the app-wide Firebase handle. The database and sign-in stand-ins need no configuration, so
// initialising only creates the one instance.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseApp();
        }
        return sInstance;
    }
}
