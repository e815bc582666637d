/*
 * Reads and writes group_members_table through the shared helper, opening the database from it on
 * each call. insertAll stores one membership pair, findMembersForGroup lists the pairs of one
 * group, and deleteAll empties the table.
 */
package com.peltalia.mycity.groupchat.database.groups;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the group member table. Call off the main thread.
 */
public class GroupMembersDao {

    private final SQLiteOpenHelper helper;

    public GroupMembersDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Stores the membership; an existing one is replaced.
     */
    public void insertAll(GroupMembers groupMembers) {
        ContentValues values = new ContentValues();
        values.put("groupId", groupMembers.getGroupId());
        values.put("userId", groupMembers.getUserId());
        // Because of the composite key, REPLACE deletes any row with the same (groupId, userId)
        // and inserts it again, so storing a pair twice still leaves one row.
        helper.getWritableDatabase().insertWithOnConflict("group_members_table", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<GroupMembers> findMembersForGroup(String groupId) {
        List<GroupMembers> members = new ArrayList<>();
        // There is no ORDER BY, so members come back in whatever order SQLite reads them. A group
        // with no stored members gives an empty list.
        try (Cursor c = helper.getReadableDatabase().query("group_members_table", null, "groupId = ?",
                new String[]{groupId}, null, null, null)) {
            while (c.moveToNext()) {
                GroupMembers member = new GroupMembers();
                member.setGroupId(c.getString(c.getColumnIndexOrThrow("groupId")));
                member.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                members.add(member);
            }
        }
        return members;
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete("group_members_table", null, null);
    }
}
