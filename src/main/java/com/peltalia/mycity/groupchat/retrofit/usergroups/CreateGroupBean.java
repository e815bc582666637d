/*
 * Holds the fields of a new group and the ids of its first members, all set once in the
 * constructor and never read inside this class; GroupController sends it whole as the createGroup
 * body.
 */
package com.peltalia.mycity.groupchat.retrofit.usergroups;

import java.util.List;

/**
 * Request to create a chat group with its first members.
 */
public class CreateGroupBean {

    private String groupName;
    private String groupDesc;
    private String groupPhotoUrl;
    private String departmentId;
    private List<String> members;

    public CreateGroupBean(String groupName, String groupDesc, String groupPhotoUrl, String departmentId,
                           List<String> members) {
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupPhotoUrl = groupPhotoUrl;
        this.departmentId = departmentId;
        // The members list is kept by reference, not copied, so changes the caller makes before
        // the request is serialized show up in it.
        this.members = members;
    }
}
