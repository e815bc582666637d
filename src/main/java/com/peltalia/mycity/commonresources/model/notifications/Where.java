package com.peltalia.mycity.commonresources.model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Conditions of the notification filter, all of which must hold.
 */
public class Where {

    @SerializedName("and")
    @Expose
    private List<And> and;

    public void setAnd(List<And> and) {
        this.and = and;
    }
}
