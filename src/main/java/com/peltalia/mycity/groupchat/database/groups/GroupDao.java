/*
 * Reads and writes group_table through the shared helper, opening the database from it on each
 * call. values and read convert a Group to and from a row by column name. insert keeps a row that
 * already exists, update and updateGroup rewrite a row by id, findMyGroups lists every row, and
 * deleteAll empties the table.
 */
package com.peltalia.mycity.groupchat.database.groups;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the group table. Call off the main thread.
 */
public class GroupDao {

    private final SQLiteOpenHelper helper;

    public GroupDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Puts every column, id included, so update rewrites all fields and any null field in the
     * Group becomes NULL in the row.
     */
    private static ContentValues values(Group group) {
        ContentValues values = new ContentValues();
        values.put("id", group.getId());
        values.put("groupName", group.getGroupName());
        values.put("groupPhotoUrl", group.getGroupPhotoUrl());
        values.put("groupDesc", group.getGroupDesc());
        values.put("departmentId", group.getDepartmentId());
        values.put("lastupdatedAt", group.getLastupdatedAt());
        return values;
    }

    /**
     * Looks up columns by name, so it works with a query that selects all columns in any order. A
     * missing column throws IllegalArgumentException.
     */
    private static Group read(Cursor c) {
        Group group = new Group();
        group.setId(c.getString(c.getColumnIndexOrThrow("id")));
        group.setGroupName(c.getString(c.getColumnIndexOrThrow("groupName")));
        group.setGroupPhotoUrl(c.getString(c.getColumnIndexOrThrow("groupPhotoUrl")));
        group.setGroupDesc(c.getString(c.getColumnIndexOrThrow("groupDesc")));
        group.setDepartmentId(c.getString(c.getColumnIndexOrThrow("departmentId")));
        group.setLastupdatedAt(c.getLong(c.getColumnIndexOrThrow("lastupdatedAt")));
        return group;
    }

    /**
     * Returns the new row id, or -1 when a group with that id is already stored.
     */
    public long insert(Group group) {
        // CONFLICT_IGNORE leaves a stored row untouched, so refreshing a group that already exists
        // needs update.
        return helper.getWritableDatabase().insertWithOnConflict("group_table", null, values(group),
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public Group getGroup(String id) {
        try (Cursor c = helper.getReadableDatabase().query("group_table", null, "id = ?", new String[]{id},
                null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public void update(Group group) {
        helper.getWritableDatabase().update("group_table", values(group), "id = ?", new String[]{group.getId()});
    }

    /**
     * Changes only lastupdatedAt. A null time breaks the column's NOT NULL rule, so the update
     * throws.
     */
    public void updateGroup(String id, Long time) {
        ContentValues values = new ContentValues();
        values.put("lastupdatedAt", time);
        helper.getWritableDatabase().update("group_table", values, "id = ?", new String[]{id});
    }

    /**
     * All stored groups, the most recently active first.
     */
    public List<Group> findMyGroups() {
        List<Group> groups = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("group_table", null, null, null, null, null,
                "lastupdatedAt DESC")) {
            // Rows come sorted by lastupdatedAt DESC. For example, groups at 300 and 100 come out
            // 300 first, then 100. Groups with equal times have no set order.
            while (c.moveToNext()) {
                groups.add(read(c));
            }
        }
        return groups;
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete("group_table", null, null);
    }
}
