/*
 * Plain holder for an outgoing chat message: its text, type, sender name and time, and where it
 * goes. It goes either to the group named by groupId when groupChat is true, or to the listed
 * recipient ids. The class enforces neither target, so the code that reads groupChat decides which
 * one applies.
 */
package com.peltalia.mycity.groupchat.model;

import java.util.List;

/**
 * A message to send: to a group (groupChat) or to its recipients. timeStamp is in epoch seconds.
 */
public class ChatMessage {

    private String uid;
    private String chatMessage;
    private String messageType;
    private String senderName;
    private String groupId;
    /**
     * This is in seconds, while Group.lastupdatedAt and User.time are in milliseconds, so multiply
     * by 1000 before comparing them. For example, 5 s is 5000 ms.
     */
    private long timeStamp;
    private boolean groupChat;
    private List<String> recipients;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    public List<String> getRecipients() {
        return recipients;
    }
}
