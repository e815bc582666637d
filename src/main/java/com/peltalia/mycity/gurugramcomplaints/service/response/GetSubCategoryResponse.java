/*
 * Gson fills this sub-category record from JSON with read-only getters, and being Serializable it
 * can be passed whole between screens.
 */
package com.peltalia.mycity.gurugramcomplaints.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sub-category of a category (action list_of_subcategories).
 */
public class GetSubCategoryResponse implements Serializable {

    /**
     * No parent category id is kept, so the record only makes sense next to the category it was
     * requested for.
     */
    @SerializedName("sub_category_id")
    @Expose
    private String subCategoryId;

    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
