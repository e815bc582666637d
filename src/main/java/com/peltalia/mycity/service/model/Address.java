/*
 * Holds one address as a type string, a free-text physical address and a Geometry for its
 * geographic form. It is exposed through getters and setters that store values as given, with no
 * validation, and any field stays null until it is set.
 */
package com.peltalia.mycity.service.model;

import app.geo.Geometry;

/**
 * <p>
 * This is a model class for address.
 * </p>
 */
public class Address {
    private String type;
    private String physicalAddress;
    private Geometry geoAddress;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhysicalAddress() {
        return physicalAddress;
    }

    public void setPhysicalAddress(String physicalAddress) {
        this.physicalAddress = physicalAddress;
    }

    public Geometry getGeoAddress() {
        return geoAddress;
    }

    public void setGeoAddress(Geometry geoAddress) {
        this.geoAddress = geoAddress;
    }
}
