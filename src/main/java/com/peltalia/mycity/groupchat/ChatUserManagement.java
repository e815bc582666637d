package com.peltalia.mycity.groupchat;

import android.net.Uri;

import androidx.annotation.NonNull;

import c.d.b.h.e_2;
import c.d.b.h.g_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.users.User;

public class ChatUserManagement {
    private static final String TAG = "ChatUserManagement";

    private FirebaseAuth mFirebaseAuth;

    public void addProfile(String name, final String departmentId, String imei, final ChatCallback callback) {
        final FirebaseUser fbuser;
        mFirebaseAuth = FirebaseAuth.getInstance();
        fbuser = mFirebaseAuth.b();

        UserProfileChangeRequest.a builder = new UserProfileChangeRequest.a();
        // The display name packs both values with "&", e.g. name "ops" and departmentId "7" give
        // "ops&7". A name containing "&" makes the split ambiguous.
        builder.b(name+"&"+departmentId);
        // The imei is carried in the photo URI, so it comes back through getPhotoUrl.
        builder.c(Uri.parse(imei));
        UserProfileChangeRequest fUser = builder.a();

        fbuser
                .H(fUser)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On success the user is rebuilt from fbuser rather than from the
                        // arguments, except for departmentId. A null photo URL throws here.
                        if(task.isSuccessful()) {
                            User user = new User();
                            user.setDisplayName(fbuser.getDisplayName());
                            user.setEmail(fbuser.getEmail());
                            user.setPhotoURL(fbuser.getPhotoUrl().toString());
                            user.setUid(fbuser.t());
                            user.setDepartmentId(departmentId);
                            user.setTime(System.currentTimeMillis());

                            g_2 firebaseDatabase = g_2.a();
                            e_2 databaseReference = firebaseDatabase.c("/frGroups/Accounts/" + fbuser.t()+"/");
                            databaseReference.g(user);
                            callback.onSuccess(user);
                        }
                        else
                            callback.onFailure(task.getException().getLocalizedMessage());

                    }
                });
    }

    /**
     * Fills the User synchronously. departmentId and time stay unset, and a null photo URL throws.
     */
    public void getCurrentUser(ChatCallback callback){
        mFirebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser fbuser = mFirebaseAuth.b();
        User user = new User();
        user.setUid(fbuser.t());
        user.setPhotoURL(fbuser.getPhotoUrl().toString());
        user.setEmail(fbuser.getEmail());
        user.setDisplayName(fbuser.getDisplayName());
        callback.onSuccess(user);
    }

    public void register(String emailId, final ChatCallback callback){
        mFirebaseAuth = FirebaseAuth.getInstance();
    }
}
