/*
 * Wraps Firebase Authentication for the chat. addProfile stores the name and department in the
 * signed-in user's display name and the imei as the photo URI, then copies the profile to the
 * account node in the Realtime Database. getCurrentUser rebuilds a User from the signed-in
 * account. Both need a user already signed in.
 */
package com.peltalia.mycity.groupchat;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.users.User;

public class ChatUserManagement {
    private static final String TAG = "ChatUserManagement";

    /**
     * Reassigned from FirebaseAuth.getInstance() at the start of each method, so nothing carries
     * between calls.
     */
    private FirebaseAuth mFirebaseAuth;

    public void addProfile(String name, final String departmentId, String imei, final ChatCallback callback) {
        final FirebaseUser fbuser;
        mFirebaseAuth = FirebaseAuth.getInstance();
        fbuser = mFirebaseAuth.getCurrentUser();

        UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();
        // Name and department share one field joined by '&', so "Ana" and "d7" give "Ana&d7".
        builder.setDisplayName(name+"&"+departmentId);
        builder.setPhotoUri(Uri.parse(imei));
        UserProfileChangeRequest fUser = builder.build();

        fbuser
                .updateProfile(fUser)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()) {
                            User user = new User();
                            // These values are read from fbuser once the profile update has
                            // completed.
                            user.setDisplayName(fbuser.getDisplayName());
                            user.setEmail(fbuser.getEmail());
                            user.setPhotoURL(fbuser.getPhotoUrl().toString());
                            user.setUid(fbuser.getUid());
                            user.setDepartmentId(departmentId);
                            user.setTime(System.currentTimeMillis());

                            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                            DatabaseReference databaseReference = firebaseDatabase.getReference("/frGroups/Accounts/" + fbuser.getUid()+"/");
                            // setValue replaces the whole node at /frGroups/Accounts/<uid>/.
                            // onSuccess is called right after the write is issued, without waiting
                            // for it to finish.
                            databaseReference.setValue(user);
                            callback.onSuccess(user);
                        }
                        else
                            callback.onFailure(task.getException().getLocalizedMessage());

                    }
                });
    }

    public void getCurrentUser(ChatCallback callback){
        mFirebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser fbuser = mFirebaseAuth.getCurrentUser();
        // Having no signed-in user is the only case reported as failure. Otherwise the callback
        // runs synchronously before this method returns.
        if (fbuser == null) {
            callback.onFailure("No user is signed in");
            return;
        }
        User user = new User();
        user.setUid(fbuser.getUid());
        user.setPhotoURL(fbuser.getPhotoUrl().toString());
        user.setEmail(fbuser.getEmail());
        user.setDisplayName(fbuser.getDisplayName());
        callback.onSuccess(user);
    }

    public void register(String emailId, final ChatCallback callback){
        mFirebaseAuth = FirebaseAuth.getInstance();
    }
}
