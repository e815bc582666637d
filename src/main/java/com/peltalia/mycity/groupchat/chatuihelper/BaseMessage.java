package com.peltalia.mycity.groupchat.chatuihelper;

import androidx.annotation.NonNull;

import com.peltalia.mycity.groupchat.database.users.User;
import com.peltalia.mycity.groupchat.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * Class defining the base message data.
 */
public class BaseMessage implements Comparable<BaseMessage> {
    /**
     * The Message id.
     */
    private String messageId;
    /**
     * The Created at.
     */
    private long createdAt;
    /**
     * The Type.
     */
    private String type;
    /**
     * The Users.
     */
    private List<User> users;
    /**
     * The Group room.
     */
    private boolean groupRoom;
    /**
     * The Updated at.
     */
    private long updatedAt;


    /**
     * Orders messages by creation time, comparing the dates DateUtils builds from createdAt; equal
     * times compare as 0, independent of equals.
     */
    @Override
    public int compareTo(@NonNull BaseMessage o) {
        try {
            return  DateUtils.getDate(this.getCreatedAt()).compareTo(DateUtils.getDate(o.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either time cannot be parsed, the two messages are treated as equal, so their
        // relative order is left unchanged by a stable sort.
        return 0;
    }

    /**
     * Gets message id.
     *
     * @return the message id
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets message id.
     *
     * @param messageId the message id
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Gets created at.
     *
     * @return the created at
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets created at.
     *
     * @param createdAt the created at
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets users.
     *
     * @return the users
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * Sets users.
     *
     * @param users the users
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Is group room boolean.
     *
     * @return the boolean
     */
    public boolean isGroupRoom() {
        return groupRoom;
    }

    /**
     * Sets group room.
     *
     * @param groupRoom the group room
     */
    public void setGroupRoom(boolean groupRoom) {
        this.groupRoom = groupRoom;
    }

    /**
     * Gets updated at.
     *
     * @return the updated at
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets updated at.
     *
     * @param updatedAt the updated at
     */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
