// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which Maven Central
// does not serve: the new display name and photo of the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {

    private final String mDisplayName;
    private final Uri mPhotoUri;

    private UserProfileChangeRequest(String displayName, Uri photoUri) {
        mDisplayName = displayName;
        mPhotoUri = photoUri;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUri() {
        return mPhotoUri;
    }

    public static class Builder {

        private String mDisplayName;
        private Uri mPhotoUri;

        public Builder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            mPhotoUri = photoUri;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(mDisplayName, mPhotoUri);
        }
    }
}
