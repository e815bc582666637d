/*
 * One event entry of a push request, built through setters and serialized by Gson with one JSON
 * key per field. It has no getters, so the object is only written out. Every field is optional as
 * far as this class goes; Gson leaves out any field that is still null.
 */
package com.peltalia.mycity.commonresources.model.pushevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One pushed event (e.g. a citizen's emergency) with where it happened.
 */
public class Datum {

    /**
     * Nested Address, written as an object holding the geo point, text address and type.
     */
    @SerializedName("address")
    @Expose
    private Address address;

    @SerializedName("entityId")
    @Expose
    private String entityId;

    @SerializedName("entityType")
    @Expose
    private String entityType;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Caller-chosen event id; PushEventresponse carries an eventId field in the reply.
     */
    @SerializedName("eventId")
    @Expose
    private String eventId;

    @SerializedName("domain")
    @Expose
    private String domain;

    /**
     * Tenant id sent inside the body, separate from the tenant id that
     * CommonResourcesService.pushEvent puts in the path.
     */
    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("sourceId")
    @Expose
    private String sourceId;

    @SerializedName("assignedBy")
    @Expose
    private String assignedBy;

    @SerializedName("eventType")
    @Expose
    private String eventType;

    @SerializedName("eventMessage")
    @Expose
    private String eventMessage;

    /**
     * Free string; no set of allowed levels is enforced here.
     */
    @SerializedName("criticality")
    @Expose
    private String criticality;

    @SerializedName("ruleId")
    @Expose
    private String ruleId;

    /**
     * An empty list is written as [], while a null list is left out.
     */
    @SerializedName("attachments")
    @Expose
    private List<String> attachments;

    /**
     * Typed as Object so any JSON-convertible value, such as a map or nested object, can be sent;
     * Gson serializes it by its runtime type.
     */
    @SerializedName("eventProperties")
    @Expose
    private Object eventProperties;

    @SerializedName("regionId")
    @Expose
    private String regionId;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public void setCriticality(String criticality) {
        this.criticality = criticality;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    public void setEventProperties(Object eventProperties) {
        this.eventProperties = eventProperties;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
