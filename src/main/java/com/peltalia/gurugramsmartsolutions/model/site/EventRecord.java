/*
 * Holds one event record that Gson builds from JSON. Each field is bound to the exact key named in
 * its @SerializedName, and the nested "geometry" and "incidentId" objects become Geometry and
 * Incident instances. Fields typed Object accept any JSON type: Gson gives a Double for a number,
 * a String for text and a map for an object, so readers must check the type before use. @Expose
 * matters only when Gson is built to exclude unannotated fields. Being Serializable lets the
 * record travel whole, and that works because the nested types are Serializable too.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventRecord implements Serializable
{
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Typed Object so that "BOD" parses whether it is a number, text or null. For example, 12
     * arrives as Double 12.0 and "NA" arrives as a String.
     */
    @SerializedName("BOD")
    @Expose
    private Object biochemicalOxygenDemand;
    @SerializedName("COD")
    @Expose
    private Object chemicalOxygenDemand;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("create_time")
    @Expose
    private String createTime;
    @SerializedName("do")
    @Expose
    private Object dissolvedOxygen;
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("eventId")
    @Expose
    private Long eventId;
    @SerializedName("EventType")
    @Expose
    private String eventType;
    @SerializedName("FLOW")
    @Expose
    private Object flow;
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("identifier")
    @Expose
    private String identifier;
    /**
     * Receives a nested JSON object parsed into Incident, not a scalar id. A string or number
     * under this key makes Gson fail the parse.
     */
    @SerializedName("incidentId")
    @Expose
    private Incident incidentId;
    @SerializedName("industryid")
    @Expose
    private Object industryid;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdateTime;
    /**
     * "lat"/"latitude" and "long"/"longitude" are bound to four separate fields. A payload may
     * fill either pair, and nothing here merges them.
     */
    @SerializedName("lat")
    @Expose
    private Object lat;
    @SerializedName("latitude")
    @Expose
    private Object latitude;
    @SerializedName("locationname")
    @Expose
    private String locationName;
    @SerializedName("long")
    @Expose
    private Object lon;
    @SerializedName("longitude")
    @Expose
    private Object longitude;
    @SerializedName("module")
    @Expose
    private String module;
    @SerializedName("normsStatus")
    @Expose
    private String normsStatus;
    @SerializedName("pH")
    @Expose
    private Object pH;
    @SerializedName("providername")
    @Expose
    private String providerName;
    @SerializedName("severity")
    @Expose
    private Object severity;
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("stationid")
    @Expose
    private Object stationid;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("TSS")
    @Expose
    private Object totalSuspendedSolids;
    @SerializedName("tenantId")
    @Expose
    private String tenantId;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("type")
    @Expose
    private String type;

    public String getLocationName() {
        return locationName;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * The title comes from the "heading" key, so a record without that key returns null here.
     */
    public String getTitle() {
        return heading;
    }

    public String getDescription() {
        return description;
    }
}
