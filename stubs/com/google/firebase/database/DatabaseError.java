// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which Maven
// Central does not serve: an error reported to a listener. The in-memory stand-in never fails, so
// none is ever created.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
