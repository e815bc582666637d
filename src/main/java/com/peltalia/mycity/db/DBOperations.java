package com.peltalia.mycity.db;

import android.content.Context;

import com.peltalia.mycity.utils.Logger;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's local store of panic group chats and their messages (greenDAO, database
 * "mycity-db"). setupDB must run before any other call.
 */
public class DBOperations {

    private static final String DB_NAME = "mycity-db";
    private DaoSession daoSession;

    public void setupDB(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME);
        Database db = helper.getWritableDb();
        // No identity scope: the chat listener service keeps its own DBOperations on the same
        // database, so rows are read fresh instead of from a cache of this session.
        daoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
    }

    /** Stores the chat, replacing a stored chat of the same group id. */
    public void insertChats(Context context, Chats chats) {
        daoSession.getChatsDao().insertOrReplace(chats);
    }

    /** Stores the chat as given; a chat accepted from a notification may not be stored yet. */
    public void updateChats(Chats chats) {
        daoSession.getChatsDao().insertOrReplace(chats);
    }

    public boolean getIfAlreadyExists(String groupId) {
        return groupId != null && daoSession.getChatsDao().load(groupId) != null;
    }

    /** The stored chat row of the group (its last message and panic location), or null. */
    public Chats getChatLastMessage(String groupId) {
        return getChatInfo(groupId);
    }

    public Chats getChatInfo(String groupId) {
        if (groupId == null) return null;
        return daoSession.getChatsDao().load(groupId);
    }

    /** Sets the name of the user on the other side of the chat and the user's chat status. */
    public void updateUserNameOfChat(String groupId, String name, String status) {
        Chats chats = getChatInfo(groupId);
        if (chats == null) return;
        chats.setCreated_by_user_name(name);
        chats.setStatus_of_user(status);
        daoSession.getChatsDao().update(chats);
    }

    public void updateLatitudeAndLongitudeOfChat(String groupId, double latitude, double longitude) {
        Chats chats = getChatInfo(groupId);
        if (chats == null) return;
        chats.setPanic_latitude(latitude);
        chats.setPanic_longitude(longitude);
        daoSession.getChatsDao().update(chats);
    }

    public void updateLastMessageOfChat(String groupId, String message) {
        Chats chats = getChatInfo(groupId);
        if (chats == null) return;
        chats.setLast_message(message);
        daoSession.getChatsDao().update(chats);
    }

    /** The messages of the group, oldest first. */
    public Collection<ChatMessages> getAllMessagesOfChat(String groupId) {
        return daoSession.getChatMessagesDao().queryBuilder()
                .where(ChatMessagesDao.Properties.Group_chat_id.eq(groupId))
                .orderAsc(ChatMessagesDao.Properties.Last_updated_time)
                .list();
    }

    /** Marks every message of the group as read. */
    public void chatReadMessageStatus(String groupId) {
        List<ChatMessages> messages = daoSession.getChatMessagesDao().queryBuilder()
                .where(ChatMessagesDao.Properties.Group_chat_id.eq(groupId))
                .list();
        List<ChatMessages> unread = new ArrayList<>();
        for (ChatMessages message : messages) {
            if (!Boolean.TRUE.equals(message.getIs_read())) {
                message.setIs_read(true);
                unread.add(message);
            }
        }
        daoSession.getChatMessagesDao().updateInTx(unread);
    }

    /** Whether the group's panic was raised by this user. */
    public boolean isUserCreatedPanic(String groupId, String userId) {
        Chats chats = getChatInfo(groupId);
        return chats != null && userId != null && userId.equals(chats.getCreated_by_user_id());
    }

    /** The chats whose user status is one of the two given (e.g. "raised", "accepted"). */
    public ArrayList<Chats> getAllAcceptedChats(String status, String otherStatus) {
        return new ArrayList<>(daoSession.getChatsDao().queryBuilder()
                .whereOr(ChatsDao.Properties.Status_of_user.eq(status), ChatsDao.Properties.Status_of_user.eq(otherStatus))
                .list());
    }

    /**
     * Stores a new message. Returns false when a message of the same id is already stored (the
     * chat listener delivers messages again) or the insert fails.
     */
    public Boolean insertChatMessage(ChatMessages message) {
        try {
            if (message.getMessage_id() == null || daoSession.getChatMessagesDao().load(message.getMessage_id()) != null) {
                return false;
            }
            daoSession.getChatMessagesDao().insert(message);
            return true;
        } catch (Exception e) {
            Logger.error("DBOperations", e.getMessage());
            return false;
        }
    }

    public void clearAllTables() {
        daoSession.getChatsDao().deleteAll();
        daoSession.getChatMessagesDao().deleteAll();
        daoSession.getNotificationsDao().deleteAll();
        daoSession.clear();
    }
}
