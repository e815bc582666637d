/*
 * Keeps the local chat database's group and group-member tables in step with the app by running
 * every query and write on an AsyncTask worker thread and reporting results through a ChatCallback
 * on the main thread. Each public method builds one small task around the DAOs taken from
 * ChatRoomDatabase in the constructor. Read methods can also start a remote controller that is
 * handed the same callback. InsertAsyncTask serves both tables and chooses its path from the op
 * code given to execute, so the DAO and list passed to it must match that code.
 */
package com.peltalia.mycity.groupchat.database;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.groups.Group;
import com.peltalia.mycity.groupchat.database.groups.GroupDao;
import com.peltalia.mycity.groupchat.database.groups.GroupMembers;
import com.peltalia.mycity.groupchat.database.groups.GroupMembersDao;
import com.peltalia.mycity.groupchat.retrofit.usergroups.GetGroupMembersController;
import com.peltalia.mycity.groupchat.retrofit.usergroups.GetGroupsController;

import java.util.ArrayList;
import java.util.List;

public class GroupsRepository {

    /**
     * These op codes are passed to InsertAsyncTask, which picks the insert to run by them.
     */
    public static final int GROUP_INSERT = 1;
    public static final int GROUP_MEMBERS_INSERT = 2;


    private GroupDao mGroupDao;
    private GroupMembersDao mGroupMembersDao;
    /**
     * Kept for the remote controllers and handed on to the read tasks.
     */
    private Application application;

    public GroupsRepository(Application application) {
        ChatRoomDatabase db = ChatRoomDatabase.getDatabase(application);
        this.application=application;
        mGroupDao = db.groupDao();
        mGroupMembersDao = db.groupMembersDao();
    }

    public void insertGroups(ArrayList<Group> groups, ChatCallback chatCallback) {
        // With GROUP_INSERT the task upserts each group; the callback then gets only the groups
        // that were new or changed, and is not called if there were none.
        new InsertAsyncTask(mGroupDao, groups,null,chatCallback).execute(GROUP_INSERT);
    }

    public void updateChatLastUpdate(String s, long msgTimeStamp) {
        // The timestamp travels as a decimal string because the task takes only String parameters,
        // and is parsed back with Long.valueOf; for example 1700 becomes "1700" and then 1700L.
        new UpdateAsyncTask(mGroupDao).execute(s,""+msgTimeStamp);
    }

    public void insertGroupMembers(ArrayList<GroupMembers> groupMembers){
        // No callback is passed: the member path returns null from doInBackground, so
        // onPostExecute never calls back.
        new InsertAsyncTask(mGroupMembersDao, null,groupMembers,null).execute(GROUP_MEMBERS_INSERT);

    }


    public void getGroupMembers(String groupId, ChatCallback chatCallback){
        // The local read finishes first; the remote fetch for the same group is started only from
        // that task's onPostExecute.
        new GetGroupMembersAsyncTask(mGroupMembersDao,chatCallback,application).execute(groupId);
    }


    public void getMyGroups(String departmentId, String uid, ChatCallback chatCallback, boolean fetchRemote){

        // When fetchRemote is true the remote request starts first, and the local read always runs
        // as well, so the same callback can be reached by both.
        if (fetchRemote)
            new GetGroupsController(application).getMyGroups(departmentId,uid,chatCallback);
        new GetMyGroupsAsyncTask(mGroupDao,uid,chatCallback,application).execute(departmentId);

    }

    public void deleteAll()  {
        new DeleteAll(mGroupDao).execute();
        new DeleteAll(mGroupMembersDao).execute();

    }

    /**
     * Clears one table: the constructor's instanceof checks store the DAO in the matching field,
     * and doInBackground calls deleteAll only on a non-null field, so a DAO of any other type
     * makes the task do nothing.
     */
    private static class DeleteAll extends AsyncTask<Void, Void, Void> {

        private GroupDao groupDao;
        private GroupMembersDao membersDao;
        public DeleteAll(Object dao) {
            if (dao instanceof GroupDao)
                groupDao = (GroupDao) dao;
            if (dao instanceof GroupMembersDao)
                membersDao = (GroupMembersDao) dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            if (groupDao!=null)
            groupDao.deleteAll();
            if (membersDao!=null)
                membersDao.deleteAll();

            return null;
        }
    }
    /**
     * The result list is non-null only on the GROUP_INSERT path, which is what lets onPostExecute
     * skip the callback for member inserts.
     */
    private static class InsertAsyncTask extends AsyncTask<Integer, Void, List<Group>> {

        private Object mAsyncTaskDao;
        private List<Group> groups;
        private List<GroupMembers> groupMembers;
        private ChatCallback callback;

        InsertAsyncTask(Object dao, List<Group>groups, List<GroupMembers>groupMembers, ChatCallback callback) {
            mAsyncTaskDao = dao;
            this.groupMembers=groupMembers;
            this.groups=groups;
            this.callback=callback;
        }

        @Override
        protected List<Group> doInBackground(final Integer... params) {

            // params[0] must be one of the two op codes; any other value falls through to return
            // null.
            if (params[0]==GROUP_INSERT) {
                List<Group> insertedGroups = new ArrayList<>();
                for (Group group : groups){
                    // A DAO of the wrong type makes every group skip the upsert rather than throw,
                    // giving an empty list.
                    if (mAsyncTaskDao instanceof GroupDao)
                        if (upsert((GroupDao)mAsyncTaskDao,group))
                        insertedGroups.add(group);
                }
                return insertedGroups;
            }
            else if (params[0]==GROUP_MEMBERS_INSERT){
                // Members are inserted one at a time through insertAll, with no change check and
                // no result.
                for (GroupMembers groupMember:groupMembers){

                    if (mAsyncTaskDao instanceof GroupMembersDao)
                        ((GroupMembersDao)mAsyncTaskDao).insertAll(groupMember);
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(List<Group> groups) {
            super.onPostExecute(groups);
            // An empty list, for example when every group was already stored unchanged, means no
            // callback at all.
            if (groups!=null && groups.size()>0) {
                callback.onSuccess(groups);
            }

        }


        // Inserts the group, or updates the stored one if it differs; returns true when something changed.
        boolean upsert(GroupDao groupDao, Group group)
        {
            // A return of -1 is taken to mean the row already exists, so the stored copy is
            // fetched by id and compared.
            if (groupDao.insert(group)==-1)
            {
                Group aGroup = groupDao.getGroup(group.getId());

                // Names and photo URLs compare ignoring case: stored "Team" against new "TEAM"
                // counts as unchanged, but a lastupdatedAt of 10 against 12 triggers the update. A
                // change to the description alone does not.
                if (aGroup!=null && (!aGroup.getGroupName().equalsIgnoreCase(group.getGroupName())
                        || !aGroup.getGroupPhotoUrl().equalsIgnoreCase(group.getGroupPhotoUrl())
                        || aGroup.getLastupdatedAt()!=group.getLastupdatedAt())
                    )
                {
                    // A new Group is filled from the incoming values for these six fields and
                    // passed to update, so the stored description and department are replaced too.
                    Group group1 = new Group();
                    group1.setGroupName(group.getGroupName());
                    group1.setGroupPhotoUrl(group.getGroupPhotoUrl());
                    group1.setGroupDesc(group.getGroupDesc());
                    group1.setId(group.getId());
                    group1.setDepartmentId(group.getDepartmentId());
                    group1.setLastupdatedAt(group.getLastupdatedAt());
                    groupDao.update(group1);
                    return true;
                }
                else
                    return false;
            }
            else return true;
        }
    }


    /**
     * Sets a group's last-update time from a chat id and a timestamp string.
     */
    private static class UpdateAsyncTask extends AsyncTask<String, Void, Void> {

        private GroupDao mAsyncTaskDao;

        UpdateAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {

            // TextUtils.isEmpty also covers null, so a null or empty chat id leaves the table
            // untouched.
            if (!TextUtils.isEmpty(params[0])){

                // The group id is the part after the underscore.
                String [] s= params[0].split("_");
                // For "a_g7_x" the split gives [a, g7, x] and g7 is used; with no underscore s has
                // one element and s[1] throws. That, or a non-numeric timestamp, lands in the
                // catch and no update is made.
                try {
                    mAsyncTaskDao.updateGroup(s[1],Long.valueOf(params[1]));
                }catch (Exception e)
                {}
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Reads the stored groups with findMyGroups and passes whatever list the query returns to the
     * callback, empty or not.
     */
    private static class GetMyGroupsAsyncTask extends AsyncTask<String, Void, List<Group>> {

        private GroupDao mAsyncTaskDao;
        private ChatCallback chatCallback;
        private String departmentId;
        private Application application;
        private String uid;

        GetMyGroupsAsyncTask(GroupDao dao, String uid, ChatCallback chatCallback, Application application) {
            mAsyncTaskDao = dao;
            this.chatCallback=chatCallback;
            this.application=application;
            this.uid=uid;
        }

        @Override
        protected List<Group> doInBackground(final String... params) {

            departmentId = params[0];
            return mAsyncTaskDao.findMyGroups();
        }

        @Override
        protected void onPostExecute(List<Group> groups) {
            super.onPostExecute(groups);
            chatCallback.onSuccess(groups);
        }
    }


    /**
     * Reads the stored members of one group, then starts the remote fetch for the same group
     * before passing the local list to the callback.
     */
    private static class GetGroupMembersAsyncTask extends AsyncTask<String, Void, List<GroupMembers>> {

        private GroupMembersDao mAsyncTaskDao;
        private ChatCallback chatCallback;
        private String groupId;
        private Application application;

        GetGroupMembersAsyncTask(GroupMembersDao dao, ChatCallback chatCallback, Application application) {
            mAsyncTaskDao = dao;
            this.chatCallback=chatCallback;
            this.application=application;
        }

        @Override
        protected List<GroupMembers> doInBackground(final String... params) {

            // Kept in a field because onPostExecute needs it for the remote request and receives
            // only the query result.
            groupId = params[0];
            return mAsyncTaskDao.findMembersForGroup(groupId);
        }

        @Override
        protected void onPostExecute(List<GroupMembers> GroupMembers) {
            super.onPostExecute(GroupMembers);

            new GetGroupMembersController(application).getGroupMembers(groupId,chatCallback);
            chatCallback.onSuccess(GroupMembers);

        }
    }

}
