package com.peltalia.mycity.gurugramcomplaints.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ward of an area (action list_of_ward).
 */
public class GetWardResponse {

    @SerializedName("ward_no")
    @Expose
    private String wardNo;

    public String getWardNo() {
        return wardNo;
    }
}
