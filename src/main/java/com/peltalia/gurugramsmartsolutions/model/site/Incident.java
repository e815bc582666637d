/*
 * Describes an incident category nested in EventRecord: a numeric code, a type name, a description
 * and its applicable domains, each filled from the matching JSON key.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Incident implements Serializable
{
    @SerializedName("code")
    @Expose
    private Long code;
    @SerializedName("incidentType")
    @Expose
    private String incidentType;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Stays null when the JSON omits "applicableDomain", so callers must test for null rather than
     * expect an empty list.
     */
    @SerializedName("applicableDomain")
    @Expose
    private List<String> applicableDomain = null;

}
