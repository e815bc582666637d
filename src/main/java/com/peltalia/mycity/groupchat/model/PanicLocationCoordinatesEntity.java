/*
 * Holds the position of the user who raised the panic, by user id, in the same shape as
 * LocationCoordinatesEntity. The boxed Double coordinates can be null until set, so check them
 * before unboxing.
 */
package com.peltalia.mycity.groupchat.model;

/**
 * Position of the user who raised a panic.
 */
public class PanicLocationCoordinatesEntity {

    private String userId;
    private Double latitude;
    private Double longitude;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
