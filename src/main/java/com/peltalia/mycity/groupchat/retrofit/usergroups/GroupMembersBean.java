package com.peltalia.mycity.groupchat.retrofit.usergroups;

import java.util.List;

/**
 * Request to add users to a chat group.
 */
public class GroupMembersBean {

    private String groupId;
    private List<String> members;

    public GroupMembersBean(String groupId, List<String> members) {
        this.groupId = groupId;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }
}
