/*
 * Asks the chat service for one user's groups in a department. On a successful reply with a body,
 * it hands a copy of the list, together with the callback, to the local groups store. This
 * controller never calls onSuccess itself, so whether and when the callback hears of the result is
 * left to GroupsRepository.insertGroups. Failed or body-less replies go to onFailure.
 */
package com.peltalia.mycity.groupchat.retrofit.usergroups;

import android.app.Application;

import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.GroupsRepository;
import com.peltalia.mycity.groupchat.database.groups.Group;
import com.peltalia.mycity.groupchat.retrofit.GroupChatClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the user's groups and stores them; the callback hears of new or changed groups.
 */
public class GetGroupsController {

    private final Application application;

    public GetGroupsController(Application application) {
        this.application = application;
    }

    public void getMyGroups(String departmentId, String uid, final ChatCallback callback) {
        GroupChatClient.getService().getMyGroups(GroupChatClient.authorization(application), departmentId, uid)
                .enqueue(new Callback<List<Group>>() {
                    @Override
                    public void onResponse(Call<List<Group>> call, Response<List<Group>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            new GroupsRepository(application).insertGroups(new ArrayList<>(response.body()), callback);
                        } else {
                            callback.onFailure(GroupChatClient.errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Group>> call, Throwable t) {
                        // Network and conversion failures pass the throwable's localized message,
                        // which in Java can be null.
                        callback.onFailure(t.getLocalizedMessage());
                    }
                });
    }
}
