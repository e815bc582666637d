/*
 * Reads and writes user_table through the shared helper, converting User objects to and from rows
 * by column name. insert keeps a user that already exists, update rewrites every column by uid,
 * updateUser sets only the activity time, loadAllByDepartmentId lists one department's users with
 * the most recent first, and deleteAll empties the table.
 */
package com.peltalia.mycity.groupchat.database.users;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the user table. Call off the main thread.
 */
public class UserDao {

    private final SQLiteOpenHelper helper;

    public UserDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Includes uid and every other column, so update overwrites the whole row and any null field
     * becomes NULL.
     */
    private static ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("displayName", user.getDisplayName());
        values.put("email", user.getEmail());
        values.put("photoURL", user.getPhotoURL());
        values.put("departmentId", user.getDepartmentId());
        values.put("time", user.getTime());
        return values;
    }

    private static User read(Cursor c) {
        User user = new User();
        user.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
        user.setDisplayName(c.getString(c.getColumnIndexOrThrow("displayName")));
        user.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
        user.setPhotoURL(c.getString(c.getColumnIndexOrThrow("photoURL")));
        user.setDepartmentId(c.getString(c.getColumnIndexOrThrow("departmentId")));
        user.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
        return user;
    }

    /**
     * Returns the new row id, or -1 when a user with that uid is already stored.
     */
    public long insert(User user) {
        // CONFLICT_IGNORE keeps a stored user as it is. A -1 return means update is needed to
        // refresh that user.
        return helper.getWritableDatabase().insertWithOnConflict("user_table", null, values(user),
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public User getUser(String uid) {
        try (Cursor c = helper.getReadableDatabase().query("user_table", null, "uid = ?", new String[]{uid},
                null, null, null)) {
            // uid is the primary key, so at most one row matches. An unknown uid gives null.
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public void update(User user) {
        helper.getWritableDatabase().update("user_table", values(user), "uid = ?", new String[]{user.getUid()});
    }

    /**
     * Changes only the time column, which moves the user within the ordering of
     * loadAllByDepartmentId.
     */
    public void updateUser(String uid, Long time) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        helper.getWritableDatabase().update("user_table", values, "uid = ?", new String[]{uid});
    }

    public List<User> loadAllByDepartmentId(String departmentId) {
        List<User> users = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("user_table", null, "departmentId = ?",
                new String[]{departmentId}, null, null, "time DESC")) {
            while (c.moveToNext()) {
                users.add(read(c));
            }
        }
        return users;
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete("user_table", null, null);
    }
}
