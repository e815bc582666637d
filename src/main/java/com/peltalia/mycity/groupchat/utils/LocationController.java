/*
 * Writes a user's latitude and longitude into the Firebase realtime database under a per-group
 * panic node, with one path for normal users and one for emergency users. Each send first stamps
 * the group node with the current time through updateGroup. It then attaches an empty child
 * listener to the user node, merges the coordinates with updateChildren, and detaches the listener
 * in the write's completion callback.
 */
package com.peltalia.mycity.groupchat.utils;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.peltalia.mycity.groupchat.callbacks.LocationCallback;
import com.peltalia.mycity.groupchat.model.LocationMessage;

import java.util.HashMap;
import java.util.Map;

public class LocationController {

    /**
     * Writes to /itanagar/citizen/panics/<groupId>/users/normalusers/<uid>. updateChildren merges,
     * so other children already under the user node are kept.
     */
    public void sendNormalLocation(LocationMessage locationMesssage, final LocationCallback callback) {
        Map<String, Object> locationData= new HashMap<>();
        locationData.put("latitude",locationMesssage.getLatitude());
        locationData.put("longitude",locationMesssage.getLongitude());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        updateGroup(database,locationMesssage.getGroupId());
        // replaceAll treats ".com" as a regular expression, where "." matches any character; on
        // this literal it removes ".com" and leaves "itanagar".
        DatabaseReference groupLocation2 = database.getReference("/"+"itanagar.com".replaceAll(".com","")+"/citizen/panics/"+ locationMesssage.getGroupId()+"/users/normalusers/" + locationMesssage.getUid());
        final ChildEventListener listener2 = groupLocation2.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // The completion callback runs on both success and failure, so the listener is detached
        // either way; databaseReference here is the same user node.
        groupLocation2.updateChildren(locationData, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                databaseReference.removeEventListener(listener2);
            }
        });
    }

    /**
     * Same steps as sendNormalLocation, but under users/emergencyusers/<uid> instead of
     * normalusers.
     */
    public void sendPanicLocation(LocationMessage locationMesssage, final  LocationCallback callback) {


        Map<String, Object> locationData= new HashMap<>();
        locationData.put("latitude",locationMesssage.getLatitude());
        locationData.put("longitude",locationMesssage.getLongitude());
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        updateGroup(database,locationMesssage.getGroupId());
        DatabaseReference groupLocation1 = database.getReference("/"+"itanagar.com".replaceAll(".com","")+"/citizen/panics/"+ locationMesssage.getGroupId()+"/users/emergencyusers/" + locationMesssage.getUid());
        final ChildEventListener listener1 = groupLocation1.addChildEventListener(new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    });
        groupLocation1.updateChildren(locationData, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                databaseReference.removeEventListener(listener1);
            }
        });
    }

    /**
     * Stores the time as a string of epoch milliseconds, not a number. The write has no completion
     * listener, and it is issued separately from the location write that follows.
     */
    private void updateGroup(FirebaseDatabase database, String groupId) {
        Map<String, Object> groupData= new HashMap<>();
        groupData.put("time",System.currentTimeMillis()+"");
        // Same panic node as the user locations: "/itanagar/citizen/panics/<groupId>".
        DatabaseReference group = database.getReference("/"+"itanagar.com".replaceAll(".com","")+"/citizen/panics/"+ groupId);
        group.updateChildren(groupData);

    }
}
