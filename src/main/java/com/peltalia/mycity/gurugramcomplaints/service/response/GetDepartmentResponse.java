/*
 * Gson fills this department record from JSON with read-only getters, and being Serializable it
 * can be passed whole as an Intent or Bundle extra.
 */
package com.peltalia.mycity.gurugramcomplaints.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A helpdesk department (action list_of_departments).
 */
public class GetDepartmentResponse implements Serializable {

    /**
     * The id is a string as sent and is null when the key is missing.
     */
    @SerializedName("department_id")
    @Expose
    private String departmentId;

    @SerializedName("department_name")
    @Expose
    private String departmentName;

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
