// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which Maven
// Central does not serve: one location of the in-memory tree, to write and listen to.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /**
     * Replaces the value here. Objects other than maps, lists, strings, numbers and booleans are
     * stored as the map of their bean properties.
     */
    public Task<Void> setValue(Object value) {
        return mDatabase.write(mPath, value);
    }

    /**
     * Writes each entry at its key, a path relative to this location; other children stay.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return mDatabase.update(mPath, update);
    }

    /**
     * As updateChildren(update), then tells the listener, with no error, once the write is done.
     */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        mDatabase.update(mPath, update);
        listener.onComplete(null, this);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
