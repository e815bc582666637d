/*
 * Carries one user's position for a panic group: groupId names the group and uid names the sender.
 * The coordinates are primitive doubles, so a position that was never set reads 0.0, 0.0 instead
 * of null.
 */
package com.peltalia.mycity.groupchat.model;

/**
 * A user's position to share with a panic group.
 */
public class LocationMessage {

    private String groupId;
    private String uid;
    private double latitude;
    private double longitude;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
