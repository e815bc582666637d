/*
 * Holds one pond or farm with its name, health level, area, devices, assigned people and outline.
 * The router puts the whole object into an Intent as a Serializable extra, so every nested type
 * (Device, SensorLog, AssignedTo and Geo) must be Serializable for that to work.
 */
package com.peltalia.mycity.cfog.entities.ponds;

import com.peltalia.mycity.commonresources.model.cfog.Geo;

import java.io.Serializable;
import java.util.List;

/**
 * A pond (AquaFog) or farm (AgriFog) with its outline, devices and the people assigned to it.
 */
public class Pond implements Serializable {

    private String id;
    private String pondName;
    private String pondHealthLevel;
    /**
     * Kept as the server's text; no parsing happens here.
     */
    private String lastUpdated;
    private String productType;
    private String fieldName;
    private String pondArea;
    private List<Device> devices;
    private List<AssignedTo> assignedTo;
    /**
     * Geo is serialized along with the pond when it is passed between screens, so it must be
     * Serializable too.
     */
    private Geo geo;

    public String getId() {
        return id;
    }

    public String getPondName() {
        return pondName;
    }

    public String getPondHealthLevel() {
        return pondHealthLevel;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getProductType() {
        return productType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getPondArea() {
        return pondArea;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<AssignedTo> getAssignedTo() {
        return assignedTo;
    }

    public Geo getGeo() {
        return geo;
    }

    /**
     * Only the phone number is taken from each assigned person.
     */
    public static class AssignedTo implements Serializable {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
