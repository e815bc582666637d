package com.peltalia.mycity.service.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * "inq" condition of the modules filter: the platform type must be one of the listed values.
 */
public class PlatformType {
    @SerializedName("inq")
    @Expose
    private ArrayList<String> inq;

    public void setInq(ArrayList<String> inq) {
        this.inq = inq;
    }
}
