/*
 * Gson fills this complaint category from JSON and exposes it through read-only getters; being
 * Serializable, it can travel whole as an Intent or Bundle extra between screens.
 */
package com.peltalia.mycity.gurugramcomplaints.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A complaint category of a department (action list_of_categories).
 */
public class GetCategoryResponse implements Serializable {

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * This links the category to its department; it is null if the server omits the key, and
     * nothing here checks it.
     */
    @SerializedName("department_id")
    @Expose
    private String departmentId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDepartmentId() {
        return departmentId;
    }
}
