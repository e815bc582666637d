package com.peltalia.mycity.groupchat;

import c.d.b.h.g_2;

import com.peltalia.mycity.groupchat.callbacks.ChatCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatGroups {
    public void getMyGroups(String uid, String myCity, ChatCallback callback) {

    }

    /**
     * Builds a single-entry map marking groupId as true, e.g. {"group-northdefault": true}.
     */
    private Map<String, Object> getDefaultGroupData(String groupId){
        Map<String, Object> data = new HashMap<>();
        data.put(groupId, true);
        return data;
    }

    /**
     * Writes that one-entry map under "/frGroups/Accounts/<imei>/groups/".
     */
    public void addToDefaultGroup(String imei, String dafaultGroup) {
        g_2 firebaseDatabase = g_2.a();
        firebaseDatabase.c("/frGroups/Accounts/" + imei + "/groups/")
                .h(getDefaultGroupData(dafaultGroup));
    }
}
