/*
 * Gives the app one entry point to the group chat: init starts the Firebase app and builds the
 * user and group repositories, and the other methods either hand work to those repositories or
 * create a fresh helper object for each call to send messages, locations or profile changes. A few
 * methods talk to the Firebase Realtime Database directly. They write default-group membership, or
 * attach child listeners that turn each node under a path into an entity and pass it to the
 * caller's callback. init must run first, because the application and both repositories stay null
 * until it does.
 */
package com.peltalia.mycity.groupchat;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.groupchat.callbacks.ChatCallback;
import com.peltalia.mycity.groupchat.callbacks.LocationCallback;
import com.peltalia.mycity.groupchat.callbacks.MessagesCallback;
import com.peltalia.mycity.groupchat.callbacks.NormalUserLocationCallback;
import com.peltalia.mycity.groupchat.database.GroupsRepository;
import com.peltalia.mycity.groupchat.database.UsersRepository;
import com.peltalia.mycity.groupchat.model.ChatMessage;
import com.peltalia.mycity.groupchat.model.LocationCoordinatesEntity;
import com.peltalia.mycity.groupchat.model.LocationMessage;
import com.peltalia.mycity.groupchat.model.NewGroupEntity;
import com.peltalia.mycity.groupchat.model.PanicLocationCoordinatesEntity;
import com.peltalia.mycity.groupchat.retrofit.usergroups.CreateGroupBean;
import com.peltalia.mycity.groupchat.retrofit.usergroups.GroupController;
import com.peltalia.mycity.groupchat.retrofit.usergroups.GroupMembersBean;
import com.peltalia.mycity.groupchat.utils.LocationController;
import com.peltalia.mycity.utils.Logger;

import java.util.HashMap;

public class AtlantisChat {
    private static final String TAG = "AtlantisChat";

    public static final String NOTIFICATION_OBJECT = "com.groupchat.Notifidation_OBJECT";
    public static final String NOTIFICATION_ACTION = "com.groupchat.Notifidation_action";

    /**
     * Set only by init and handed to each new GroupController, so group creation and member
     * changes also need init to have run.
     */
    private Application application;

    private UsersRepository usersRepository;
    private GroupsRepository groupsRepository;

    /**
     * Firebase is started before anything else, so the direct database calls in this class have a
     * default app to use. Calling init again replaces both repositories with new instances.
     */
    public void init(Application application){
        FirebaseApp.initializeApp(application);
        this.application = application;

        usersRepository = new UsersRepository(application);
        groupsRepository = new GroupsRepository(application);
    }

    /**
     * updateFromServer is passed through unchanged, and the repository decides what a refresh
     * means.
     */
    public void getListOfUsersByDepartmentId(String departmentId, ChatCallback callback, boolean updateFromServer){
        usersRepository.getAllUsersByDepartmentId(departmentId, callback, updateFromServer);
    }

    public void getMyGroups(String currentUserId, String departmentId, ChatCallback callback, boolean updateFromServer){
        groupsRepository.getMyGroups(currentUserId, departmentId, callback, updateFromServer);
    }

    /**
     * A new ChatUserManagement is made per call. It reports failure when no Firebase user is
     * signed in.
     */
    public void getCurrentUser(ChatCallback chatCallback){
        new ChatUserManagement().getCurrentUser(chatCallback);
    }

    /**
     * myCity is passed as the department id, so it ends up after the '&' in the user's display
     * name and in the stored User record.
     */
    public void addProfile(String name, String myCity, String imei, ChatCallback callback){
        new ChatUserManagement().addProfile(name, myCity, imei, callback);
    }

    public void register(String id, ChatCallback callback){
        new ChatUserManagement().register(id, callback);
    }

    public void getGroupMembers(String groupId, ChatCallback callback){
        groupsRepository.getGroupMembers(groupId, callback);
    }

    public void createGroup(CreateGroupBean createGroupBean, ChatCallback chatCallback){
        new GroupController(application).createGroup(createGroupBean, 1, chatCallback);
    }

    public void addMembersToGroup(GroupMembersBean groupMembersBean, ChatCallback chatCallback){
        new GroupController(application).addMembersToGroup(groupMembersBean, 2, chatCallback);
    }


    /**
     * The message is handed off first, and the local last-update time is set right away without
     * waiting for the network write. Group messages update the group repository and others update
     * the user repository, both keyed by the message's uid and timestamp.
     */
    public void sendChatMessage(ChatMessage message, MessagesCallback callback){
        new ChatMessageController().sendMessage(message, callback);

        if(message.isGroupChat())
            groupsRepository.updateChatLastUpdate(message.getUid(), message.getTimeStamp());
        else
            usersRepository.updateChatLastUpdate(message.getUid(), message.getTimeStamp());
    }

    public void clearAllData(){
        usersRepository.deleteAll();
        groupsRepository.deleteAll();
    }

    /**
     * The group id is "group-" + myCity + "default", so myCity "north" gives "group-northdefault".
     * removeCurrentUserFromDefaultGroup builds the same form, so the two must stay in step.
     */
    public void addCurrentUserToDefaultGroup(String myCity, String imei){
        new ChatGroups().addToDefaultGroup(imei,"group-"+myCity+"default");
    }

    public void removeCurrentUserFromDefaultGroup(String myCity, String imei){
        // Writing null deletes just this one membership key and leaves the account's other groups
        // in place.
        FirebaseDatabase.getInstance().getReference("/frGroups/Accounts/" + imei + "/groups/group-" + myCity + "default").setValue(null);
    }

    /**
     * Each call attaches another listener that stays attached, so calling twice for one imei
     * delivers every event twice. On attach the listener fires once per existing child, then once
     * for each child added later.
     */
    public void listerForGroup(String imei, final ChatCallback callback){
        FirebaseDatabase.getInstance()
                .getReference("/users/"+imei+"/groups")
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                        Boolean isMemeber = (Boolean) dataSnapshot.getValue();
                        NewGroupEntity newGroupEntity = new NewGroupEntity();
                        // Only the child's key, used as the new group id, reaches the callback.
                        newGroupEntity.setNewGroupId(dataSnapshot.getKey());
                        callback.onSuccess(newGroupEntity);
                    }

                    // Changes, removals, moves and cancellation do nothing here, so a group taken
                    // away from the user is not reported to the callback.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public void sendNormalUserLocation(LocationMessage locationMessage, LocationCallback callback){
        new LocationController().sendNormalLocation(locationMessage,callback);
    }

    public void sendPanicUserLocation(LocationMessage locationMessage, LocationCallback callback){
        new LocationController().sendPanicLocation(locationMessage,callback);
    }

    /**
     * Listens under <root>/citizen/panics/<panicId>/users/normalusers, where each child key is a
     * user id and its value holds latitude and longitude. Existing and new children go to
     * onUserAdded, and later edits go to onUserUpdated. Each call adds one more listener.
     */
    public void listerForLocation(String panicId, final NormalUserLocationCallback callback) {
        // replaceAll takes a regular expression, and on this fixed string it strips ".com" to
        // leave the root key. ChatMessageController builds the same root the same way.
        String uuid = "itanagar.com".replaceAll(".com","");
        String firebasePath = "/" + uuid + "/citizen/panics/" + panicId + "/users/normalusers";
        FirebaseDatabase.getInstance()
                .getReference(firebasePath)
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                        try {
                            // The unchecked cast and the map lookups run inside try. A child with
                            // no value or a non-map value is therefore logged and skipped without
                            // calling the callback, and the listener keeps running.
                            HashMap<String, Double> coordinates = (HashMap<String, Double>) dataSnapshot.getValue();
                            LocationCoordinatesEntity coordinatesEntity = new LocationCoordinatesEntity();
                            coordinatesEntity.setUserId(dataSnapshot.getKey());
                            coordinatesEntity.setLatitude(coordinates.get("latitude"));
                            coordinatesEntity.setLongitude(coordinates.get("longitude"));
                            callback.onUserAdded(coordinatesEntity);
                        }catch (Exception e){
                            Logger.error(TAG,e.getMessage());
                        }
                    }

                    // Parsing matches onChildAdded and only the callback method differs, so the
                    // caller can tell a newly seen user from one whose coordinates moved.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                        try {
                            HashMap<String, Double> coordinates = (HashMap<String, Double>) dataSnapshot.getValue();
                            LocationCoordinatesEntity coordinatesEntity = new LocationCoordinatesEntity();
                            coordinatesEntity.setUserId(dataSnapshot.getKey());
                            coordinatesEntity.setLatitude(coordinates.get("latitude"));
                            coordinatesEntity.setLongitude(coordinates.get("longitude"));
                            callback.onUserUpdated(coordinatesEntity);
                        }catch (Exception e){
                            Logger.error(TAG,e.getMessage());
                        }
                    }

                    // Removed users are not reported to the callback.
                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Unlike sendChatMessage, this only writes the message and leaves both local repositories'
     * last-update times untouched.
     */
    public void sendIssueToChatRoom(ChatMessage chatMessage, MessagesCallback callback) {
        new ChatMessageController().sendMessage(chatMessage, callback);
    }

    /**
     * Follows the same pattern as listerForLocation, but reads children under emergencyusers and
     * builds PanicLocationCoordinatesEntity objects.
     */
    public void listerForPanicLocation(String panicId, final LocationCallback callback) {
        String uuid = "itanagar.com".replaceAll(".com","");
        String firebasePath = "/" + uuid + "/citizen/panics/" + panicId + "/users/emergencyusers";
        FirebaseDatabase.getInstance()
                .getReference(firebasePath)
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                        try {
                            HashMap<String, Double> coordinates = (HashMap<String, Double>) dataSnapshot.getValue();
                            PanicLocationCoordinatesEntity coordinatesEntity = new PanicLocationCoordinatesEntity();
                            coordinatesEntity.setUserId(dataSnapshot.getKey());
                            coordinatesEntity.setLatitude(coordinates.get("latitude"));
                            coordinatesEntity.setLongitude(coordinates.get("longitude"));
                            callback.onSuccess(coordinatesEntity);
                        }catch (Exception e){
                            Logger.error(TAG,e.getMessage());
                        }
                    }

                    // Added and changed children both go to onSuccess, so a new emergency user and
                    // a moved one look the same to the callback. Only the user id tells them
                    // apart.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                        try {
                            HashMap<String, Double> coordinates = (HashMap<String, Double>) dataSnapshot.getValue();
                            PanicLocationCoordinatesEntity coordinatesEntity = new PanicLocationCoordinatesEntity();
                            coordinatesEntity.setUserId(dataSnapshot.getKey());
                            coordinatesEntity.setLatitude(coordinates.get("latitude"));
                            coordinatesEntity.setLongitude(coordinates.get("longitude"));
                            callback.onSuccess(coordinatesEntity);
                        }catch (Exception e){
                            Logger.error(TAG,e.getMessage());
                        }
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }
}
