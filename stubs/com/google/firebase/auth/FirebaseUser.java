// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which Maven Central
// does not serve: the signed-in user and its profile. A profile change is applied at once and the
// returned task is already complete.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String mUid;
    private String mDisplayName;
    private Uri mPhotoUrl;

    FirebaseUser(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return null;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) {
            mDisplayName = request.getDisplayName();
        }
        if (request.getPhotoUri() != null) {
            mPhotoUrl = request.getPhotoUri();
        }
        return Tasks.forResult(null);
    }
}
