/*
 * Keeps the local user table in step on AsyncTask worker threads. Its tasks insert or update
 * users, set a user's last chat time, clear the table and read users by department. Results come
 * back through a ChatCallback on the main thread. The department read can also start a remote
 * request through UserController, which is handed the same callback.
 */
package com.peltalia.mycity.groupchat.database;

import android.app.Application;
import android.os.AsyncTask;

import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.database.users.User;
import com.peltalia.mycity.groupchat.database.users.UserDao;
import com.peltalia.mycity.groupchat.retrofit.users.UserController;

import java.util.ArrayList;
import java.util.List;

public class UsersRepository {

    private UserDao mUserDao;
    private Application application;

    public UsersRepository(Application application) {
        ChatRoomDatabase db = ChatRoomDatabase.getDatabase(application);
        this.application=application;
        mUserDao = db.userDao();
    }

    public void insertUsers(ArrayList<User> users, ChatCallback chatCallback) {
        // The whole list is handed to execute as the task's single parameter and read back as
        // params[0].
        new InsertAsyncTask(mUserDao,chatCallback).execute(users);
    }
    public void updateChatLastUpdate(String recipientId, long msgTimeStamp) {
        // Unlike the group version, the recipient id is used whole with no splitting, and the
        // timestamp is sent as a string to be parsed back with Long.valueOf.
        new UpdateAsyncTask(mUserDao).execute(recipientId,""+msgTimeStamp);
    }
    public void getAllUsersByDepartmentId(String departmentId, ChatCallback chatCallback, boolean fetchRemote){

        // When fetchRemote is true the remote request starts first; the local read always runs as
        // well, so the callback can be reached by both.
        if (fetchRemote)
        new UserController(application).getAllUsersByDepartmentId(departmentId,chatCallback);
        new GetDepartmentsAsyncTask(mUserDao,chatCallback,application).execute(departmentId);

    }

    public  void deleteAll() {
        new DeleteAll(mUserDao).execute();
    }

    private static class DeleteAll extends AsyncTask<Void, Void, Void> {

        UserDao userDao;
        public DeleteAll(UserDao dao) {
            this.userDao=dao;
        }
        @Override
        protected Void doInBackground(final Void... params) {
            // A null DAO makes the task do nothing.
            if (userDao!=null)
            userDao.deleteAll();
            return null;
        }
    }


    /**
     * Every input user is returned whatever upsert reports, so the callback gets the full input
     * list whenever it is non-empty.
     */
    private static class InsertAsyncTask extends AsyncTask<ArrayList<User>, Void, List<User>> {

        private UserDao mAsyncTaskDao;
        private ChatCallback callback;

        InsertAsyncTask(UserDao dao, ChatCallback callback) {
            mAsyncTaskDao = dao;
            this.callback=callback;
        }

        @Override
        protected List<User> doInBackground(final ArrayList<User>... params) {

            List<User> users1= new ArrayList<>();

            for (User user:params[0]) {
                upsert(mAsyncTaskDao,user);
                users1.add(user);

            }

            return users1;
        }

        @Override
        protected void onPostExecute(List<User> user) {
            super.onPostExecute(user);
            if (user!=null && user.size()>0)
            callback.onSuccess(user);
        }


        // Inserts the user, or updates the stored one if it differs; returns true when something changed.
        boolean upsert(UserDao userDao, User user)
        {
            // A -1 from insert is taken as an existing row, whose stored copy is then fetched by
            // uid and compared.
            if (userDao.insert(user)==-1)
            {
                User anUser = userDao.getUser(user.getUid());

               // Stored and new display names "Ann" and "ANN" count as the same, as do two null
               // emails, but a time of 5 against 7 triggers the update.
               if (anUser!=null && (!sameIgnoreCase(anUser.getDisplayName(), user.getDisplayName())
                || !sameIgnoreCase(anUser.getPhotoURL(), user.getPhotoURL())
                || !sameIgnoreCase(anUser.getEmail(), user.getEmail())
                || anUser.getTime()!=user.getTime())
                   )
                {
                    // Only these five fields are written over the stored row, and any other User
                    // field keeps its stored value.
                    User user1 = anUser;
                    user1.setDisplayName(user.getDisplayName());
                    user1.setEmail(user.getEmail());
                    user1.setPhotoURL(user.getPhotoURL());
                    user1.setUid(user.getUid());
                    user1.setTime(user.getTime());
                    userDao.update(user1);
                    return true;
                }
               else
                   return false;
            }
            else return true;
        }

        private static boolean sameIgnoreCase(String a, String b) {
            // Two nulls are equal; a null against a non-null is not, in either order, since
            // equalsIgnoreCase(null) returns false.
            return a == null ? b == null : a.equalsIgnoreCase(b);
        }

    }

    private static class UpdateAsyncTask extends AsyncTask<String, Void, Void> {

        private UserDao mAsyncTaskDao;

        UpdateAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // params[0] is the recipient id and params[1] the timestamp string built by
            // updateChatLastUpdate.
            mAsyncTaskDao.updateUser(params[0],Long.valueOf(params[1]));
            return null;
        }
    }


    /**
     * Loads the stored users for one department id through loadAllByDepartmentId and passes that
     * list to the callback, empty or not.
     */
    private static class GetDepartmentsAsyncTask extends AsyncTask<String, Void, List<User>> {

        private UserDao mAsyncTaskDao;
        private ChatCallback chatCallback;
        private String departmentId;
        private Application application;

        GetDepartmentsAsyncTask(UserDao dao, ChatCallback chatCallback, Application application) {
            mAsyncTaskDao = dao;
            this.chatCallback=chatCallback;
            this.application=application;
        }

        @Override
        protected List<User> doInBackground(final String... params) {

            departmentId = params[0];
            return mAsyncTaskDao.loadAllByDepartmentId(departmentId);
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);
            chatCallback.onSuccess(users);


        }
    }
}
