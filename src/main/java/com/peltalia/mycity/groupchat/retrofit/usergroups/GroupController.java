/*
 * Both public methods build an authorized call on the chat service and pass it to one generic
 * enqueue, which handles the reply using only op. On success the body goes to onSuccess. When op
 * is GROUP_MEMBERS_INSERT, the body is first copied into the local groups store; any other op
 * stores nothing. Errors and body-less replies reach onFailure.
 */
package com.peltalia.mycity.groupchat.retrofit.usergroups;

import android.app.Application;

import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.GroupsRepository;
import com.peltalia.mycity.groupchat.database.groups.GroupMembers;
import com.peltalia.mycity.groupchat.retrofit.GroupChatClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates groups and adds members on the server. op is the repository op code of the result:
 * GROUP_INSERT for a created group, GROUP_MEMBERS_INSERT for added members; created members are
 * also stored locally.
 */
public class GroupController {

    private final Application application;

    public GroupController(Application application) {
        this.application = application;
    }

    public void createGroup(CreateGroupBean createGroupBean, int op, ChatCallback callback) {
        enqueue(GroupChatClient.getService().createGroup(GroupChatClient.authorization(application), createGroupBean), op, callback);
    }

    public void addMembersToGroup(GroupMembersBean groupMembersBean, int op, ChatCallback callback) {
        // The group id is sent twice: as a separate argument taken from the bean, and inside the
        // bean body itself.
        enqueue(GroupChatClient.getService().addMembersToGroup(GroupChatClient.authorization(application),
                groupMembersBean.getGroupId(), groupMembersBean), op, callback);
    }

    private <T> void enqueue(Call<T> call, final int op, final ChatCallback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (op == GroupsRepository.GROUP_MEMBERS_INSERT) {
                        // This relies on op matching the call: with GROUP_MEMBERS_INSERT the body
                        // must be a List of GroupMembers, because the generic cast is unchecked
                        // and only the elements' later use would reveal a mismatch.
                        new GroupsRepository(application).insertGroupMembers(new ArrayList<>((List<GroupMembers>) response.body()));
                    }
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(GroupChatClient.errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(t.getLocalizedMessage());
            }
        });
    }
}
