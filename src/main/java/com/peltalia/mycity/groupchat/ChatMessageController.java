/*
 * Builds one message record as a map and writes it to the Realtime Database. Group messages go
 * under the panic node for the group id, which also gets a fresh "time". Direct messages are
 * written twice, once to the recipient's receive box and once to the sender's sent box. The
 * callback fires only when the main write succeeds.
 */
package com.peltalia.mycity.groupchat;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.groupchat.callbacks.MessagesCallback;
import com.peltalia.mycity.groupchat.model.ChatMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatMessageController {

    /**
     * Stores the current epoch milliseconds as a string under "time". updateChildren leaves the
     * group's other children alone.
     */
    private void updateChatGroupWithLastUpdated(FirebaseDatabase firebaseDatabase, String groupId) {
        Map<String, Object> data = new HashMap<>();
        data.put("time", "" + System.currentTimeMillis());
        firebaseDatabase.getReference("/" + "itanagar.com".replaceAll(".com","")
                + "/citizen/panics/"+"/" + groupId).updateChildren(data);
    }

    public void sendMessage(ChatMessage message, final MessagesCallback callback){

        final Map<String, Object> data = new HashMap<>();
        data.put("sender", message.getUid());
        // Empty or null text leaves out the "message" key rather than storing an empty string.
        if(!TextUtils.isEmpty(message.getChatMessage()))
            data.put("message", message.getChatMessage());
        data.put("messageType", message.getMessageType());
        data.put("senderName", message.getSenderName());
        data.put("time", message.getTimeStamp());
        data.put("isRead", "false");
        data.put("groupId", message.getGroupId());

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = null;
        DatabaseReference recieveReferencefr = null;

            if(message.isGroupChat()){
                updateChatGroupWithLastUpdated(firebaseDatabase, message.getGroupId());
                // The id joins sender uid and timestamp, so uid "u1" at time 1000 gives "u1_1000".
                // Two group messages from one sender with the same timestamp share an id, and the
                // second write lands on the first.
                data.put("messageId", message.getUid()+"_"+message.getTimeStamp());
                databaseReference = firebaseDatabase.getReference("/" + "itanagar.com".replaceAll(".com","")
                        + "/citizen/panics/"+message.getGroupId()+"/messages/"+data.get("messageId"));
            }
            else{
                // Only the first recipient is used: sender "u1", recipient "u2" and time 1000 give
                // "u1_u2_1000". The same id keys both the receive and the sent copy.
                data.put("messageId", message.getUid()+"_"+ message.getRecipients().get(0) + "_" + (message.getTimeStamp()));
                recieveReferencefr = firebaseDatabase.getReference("/" + "itanagar.com".replaceAll(".com","")
                        + "/users/"+ message.getRecipients().get(0) + "/messages/recieve/"+data.get("messageId"));
                databaseReference = firebaseDatabase.getReference("/" + "itanagar.com".replaceAll(".com","")
                        + "/users/"+ message.getUid() + "/messages/sent/"+data.get("messageId"));
                // This write is not awaited, and the callback depends only on the write below.
                recieveReferencefr.updateChildren(data);
            }
        // Only success reaches the callback, which may be null. A failed write reports nothing.
        databaseReference.updateChildren(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null)
                    callback.onSuccess(data);
            }
        });
    }
}
