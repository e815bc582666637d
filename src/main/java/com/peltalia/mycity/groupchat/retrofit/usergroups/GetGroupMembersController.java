/*
 * Asks the chat service, with the application's authorization, for one group's members, and
 * returns before any reply arrives. On a successful reply with a body, it writes a copy of the
 * list to the local groups store and then passes the original list to onSuccess. HTTP errors,
 * replies without a body and network failures all end in onFailure with a message.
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
 * Fetches the members of a group, stores them and hands them to the callback.
 */
public class GetGroupMembersController {

    private final Application application;

    public GetGroupMembersController(Application application) {
        this.application = application;
    }

    public void getGroupMembers(String groupId, final ChatCallback callback) {
        GroupChatClient.getService().getGroupMembers(GroupChatClient.authorization(application), groupId)
                .enqueue(new Callback<List<GroupMembers>>() {
                    @Override
                    public void onResponse(Call<List<GroupMembers>> call, Response<List<GroupMembers>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The local store is written before onSuccess runs, and a new
                            // GroupsRepository is made for each reply; the repository gets its own
                            // ArrayList copy, separate from the list the callback receives.
                            new GroupsRepository(application).insertGroupMembers(new ArrayList<>(response.body()));
                            callback.onSuccess(response.body());
                        } else {
                            // Both non-2xx replies and successful replies with a null body land
                            // here.
                            callback.onFailure(GroupChatClient.errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<GroupMembers>> call, Throwable t) {
                        callback.onFailure(t.getLocalizedMessage());
                    }
                });
    }
}
