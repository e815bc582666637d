/*
 * Holds one string key/value pair parsed by Gson with read-only getters. Either getter returns
 * null when its JSON key is absent.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyValue {
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
