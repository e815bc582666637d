/*
 * Holds one row of group_members_table, the pair that forms its primary key.
 */
package com.peltalia.mycity.groupchat.database.groups;

/**
 * Membership of one user in one group.
 */
public class GroupMembers {

    private String groupId;
    private String userId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
