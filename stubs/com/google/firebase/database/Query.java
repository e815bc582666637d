// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which Maven
// Central does not serve: a location that can be listened to. A child listener first gets
// onChildAdded for every child already there, then one call per later change, on the main thread.
package com.google.firebase.database;

public class Query {

    protected final FirebaseDatabase mDatabase;
    protected final String mPath;

    Query(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.addChildListener(mPath, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.removeChildListener(mPath, listener);
    }
}
