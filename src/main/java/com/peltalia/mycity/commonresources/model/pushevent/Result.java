/*
 * Wraps the event list under the JSON key "data", the middle level of the result.data nesting in
 * PushEventRequest.
 */
package com.peltalia.mycity.commonresources.model.pushevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The list of pushed events.
 */
public class Result {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
