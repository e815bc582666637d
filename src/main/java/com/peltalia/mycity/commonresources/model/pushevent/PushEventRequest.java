package com.peltalia.mycity.commonresources.model.pushevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a pushed event: {result: {data: [event]}}.
 */
public class PushEventRequest {

    @SerializedName("result")
    @Expose
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }
}
