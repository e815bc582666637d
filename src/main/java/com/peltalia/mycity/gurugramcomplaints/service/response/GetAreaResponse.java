/*
 * Gson fills this area record from JSON and exposes it through read-only getters; being
 * Serializable, it can be put whole into an Intent or Bundle extra.
 */
package com.peltalia.mycity.gurugramcomplaints.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An area of a department (action list_of_area).
 */
public class GetAreaResponse implements Serializable {

    @SerializedName("area_id")
    @Expose
    private String areaId;

    @SerializedName("area_name")
    @Expose
    private String areaName;

    /**
     * This is the department the area belongs to; Gson leaves it null when the key is absent from
     * the reply.
     */
    @SerializedName("department_id")
    @Expose
    private String departmentId;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDepartmentId() {
        return departmentId;
    }
}
