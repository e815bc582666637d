/*
 * Retrofit interface for the chat directory. Each method takes the full Authorization header
 * value, such as the one GroupChatClient.authorization builds, and returns a Call that runs only
 * on execute or enqueue. The replies use the same User, Group and GroupMembers types that the
 * local DAOs store.
 */
package com.peltalia.mycity.groupchat.retrofit;

import com.peltalia.mycity.groupchat.database.groups.Group;
import com.peltalia.mycity.groupchat.database.groups.GroupMembers;
import com.peltalia.mycity.groupchat.database.users.User;
import com.peltalia.mycity.groupchat.retrofit.usergroups.CreateGroupBean;
import com.peltalia.mycity.groupchat.retrofit.usergroups.GroupMembersBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The chat directory of the city portal: users by department, the user's groups and their
 * members.
 */
public interface GroupChatService {

    @GET("chat/1.0.0/users")
    Call<List<User>> getUsersByDepartmentId(@Header("Authorization") String authorization,
                                            @Query("departmentId") String departmentId);

    /**
     * Both query values are sent as given, and Retrofit leaves out any query parameter whose value
     * is null.
     */
    @GET("chat/1.0.0/groups")
    Call<List<Group>> getMyGroups(@Header("Authorization") String authorization,
                                  @Query("departmentId") String departmentId, @Query("uid") String uid);

    @GET("chat/1.0.0/groups/{groupId}/members")
    Call<List<GroupMembers>> getGroupMembers(@Header("Authorization") String authorization,
                                             @Path("groupId") String groupId);

    @POST("chat/1.0.0/groups")
    Call<Group> createGroup(@Header("Authorization") String authorization, @Body CreateGroupBean createGroupBean);

    /**
     * The reply is a list of GroupMembers pairs, which can be stored one at a time with
     * GroupMembersDao.insertAll.
     */
    @POST("chat/1.0.0/groups/{groupId}/members")
    Call<List<GroupMembers>> addMembersToGroup(@Header("Authorization") String authorization,
                                               @Path("groupId") String groupId, @Body GroupMembersBean groupMembersBean);
}
