/*
 * Adds an account to a group by writing the group id with value true under the account's groups
 * node in the Firebase Realtime Database.
 */
package com.peltalia.mycity.groupchat;

import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.groupchat.callbacks.ChatCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatGroups {
    public void getMyGroups(String uid, String myCity, ChatCallback callback) {

    }

    private Map<String, Object> getDefaultGroupData(String groupId){
        Map<String, Object> data = new HashMap<>();
        data.put(groupId, true);
        return data;
    }

    public void addToDefaultGroup(String imei, String dafaultGroup) {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // updateChildren merges the one-key map, so groups already listed stay.
        firebaseDatabase.getReference("/frGroups/Accounts/" + imei + "/groups/")
                .updateChildren(getDefaultGroupData(dafaultGroup));
    }
}
