/*
 * Asks the chat service, with the application's authorization, for every user of a department. On
 * a successful reply with a body, it passes a copy of the list and the callback to the local users
 * store. This class never calls onSuccess, so reporting success is left to
 * UsersRepository.insertUsers. HTTP errors, missing bodies and network failures go to onFailure.
 */
package com.peltalia.mycity.groupchat.retrofit.users;

import android.app.Application;

import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.UsersRepository;
import com.peltalia.mycity.groupchat.database.users.User;
import com.peltalia.mycity.groupchat.retrofit.GroupChatClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the users of a department, stores them and hands them to the callback.
 */
public class UserController {

    private final Application application;

    public UserController(Application application) {
        this.application = application;
    }

    public void getAllUsersByDepartmentId(String departmentId, final ChatCallback callback) {
        GroupChatClient.getService().getUsersByDepartmentId(GroupChatClient.authorization(application), departmentId)
                .enqueue(new Callback<List<User>>() {
                    @Override
                    public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // A new UsersRepository is made for each reply, and the ArrayList copy
                            // keeps the stored list separate from Retrofit's body.
                            new UsersRepository(application).insertUsers(new ArrayList<>(response.body()), callback);
                        } else {
                            callback.onFailure(GroupChatClient.errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<User>> call, Throwable t) {
                        callback.onFailure(t.getLocalizedMessage());
                    }
                });
    }
}
