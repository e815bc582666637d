/*
 * Opens one SQLite database for chat users, groups and group memberships, and hands out one DAO
 * for each table. getDatabase creates the helper lazily with double-checked locking, so every
 * caller in the process shares one instance and its connection. onCreate builds the three tables
 * at version 1 the first time any DAO opens the database.
 */
package com.peltalia.mycity.groupchat.database;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltalia.mycity.groupchat.database.groups.GroupDao;
import com.peltalia.mycity.groupchat.database.groups.GroupMembersDao;
import com.peltalia.mycity.groupchat.database.users.UserDao;

/**
 * The chat's local SQLite database (users, groups and group members), one per process.
 */
public class ChatRoomDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat_database";
    private static final int DATABASE_VERSION = 1;

    /**
     * volatile, so a thread that sees a non-null INSTANCE also sees a fully built helper under the
     * double-checked locking in getDatabase.
     */
    private static volatile ChatRoomDatabase INSTANCE;

    /**
     * Field initializers run after the super constructor. Each DAO only stores the helper and
     * opens the database on its first query.
     */
    private final UserDao userDao = new UserDao(this);
    private final GroupDao groupDao = new GroupDao(this);
    private final GroupMembersDao groupMembersDao = new GroupMembersDao(this);

    private ChatRoomDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static ChatRoomDatabase getDatabase(final Application application) {
        if (INSTANCE == null) {
            synchronized (ChatRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatRoomDatabase(application);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_table (uid TEXT PRIMARY KEY NOT NULL, displayName TEXT, email TEXT, "
                + "photoURL TEXT, departmentId TEXT, time INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE group_table (id TEXT PRIMARY KEY NOT NULL, groupName TEXT, groupPhotoUrl TEXT, "
                + "groupDesc TEXT, departmentId TEXT, lastupdatedAt INTEGER NOT NULL DEFAULT 0)");
        // The composite key lets one user belong to many groups, while a repeated (groupId,
        // userId) pair stays a single row.
        db.execSQL("CREATE TABLE group_members_table (groupId TEXT NOT NULL, userId TEXT NOT NULL, "
                + "PRIMARY KEY (groupId, userId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UserDao userDao() {
        return userDao;
    }

    public GroupDao groupDao() {
        return groupDao;
    }

    public GroupMembersDao groupMembersDao() {
        return groupMembersDao;
    }
}
