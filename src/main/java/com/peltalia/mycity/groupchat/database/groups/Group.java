/*
 * Plain holder for one chat group. GroupDao maps it to group_table column by column, and
 * GroupChatService returns it from its group calls. Every field is a nullable String except
 * lastupdatedAt, a primitive long that reads 0 when unset, which matches the table's NOT NULL
 * DEFAULT 0 column.
 */
package com.peltalia.mycity.groupchat.database.groups;

/**
 * A chat group as stored locally. lastupdatedAt is the time of its last message, in epoch ms.
 */
public class Group {

    private String id;
    private String groupName;
    private String groupPhotoUrl;
    private String groupDesc;
    private String departmentId;
    /**
     * Because this is a primitive, a JSON reply without the key leaves it at 0, so that group
     * sorts last in findMyGroups.
     */
    private long lastupdatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPhotoUrl() {
        return groupPhotoUrl;
    }

    public void setGroupPhotoUrl(String groupPhotoUrl) {
        this.groupPhotoUrl = groupPhotoUrl;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public long getLastupdatedAt() {
        return lastupdatedAt;
    }

    public void setLastupdatedAt(long lastupdatedAt) {
        this.lastupdatedAt = lastupdatedAt;
    }
}
