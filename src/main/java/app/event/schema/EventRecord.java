/*
 * Gson binding for the JSON schema of an event record. Each record property maps to its own small
 * schema class, and several of them carry a fixed "const" value.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventRecord implements Serializable {

@SerializedName("id")
@Expose
private IdSchema id;
@SerializedName("entityId")
@Expose
private EntityIdSchema entityId;
/**
 * The JSON key is snake-case "entity_type" while the field is camel-case.
 */
@SerializedName("entity_type")
@Expose
private EntityTypeSchema entityType;
@SerializedName("domain")
@Expose
private DomainSchema domain;
@SerializedName("eventType")
@Expose
private EventTypeSchema eventType;
@SerializedName("scheduled")
@Expose
private ScheduledSchema scheduled;
@SerializedName("eventMessage")
@Expose
private EventMessageSchema eventMessage;
/**
 * Bound from "event_properties". The node is an array whose items are given by a "$ref" pointer.
 */
@SerializedName("event_properties")
@Expose
private EventPropertiesSchema eventProperties;
/**
 * Only a "$ref" string, not an inline address schema.
 */
@SerializedName("address")
@Expose
private RefSchema address;
@SerializedName("timestamp")
@Expose
private TimestampSchema timestamp;
@SerializedName("tags")
@Expose
private TagsSchema tags;
@SerializedName("tenantId")
@Expose
private TenantIdSchema tenantId;
@SerializedName("docType")
@Expose
private DocTypeSchema docType;
/**
 * Reuses the generic type-plus-const binding rather than a dedicated class.
 */
@SerializedName("label")
@Expose
private ConstTypeSchema label;
@SerializedName("version")
@Expose
private VersionSchema version;
@SerializedName("isPersistable")
@Expose
private IsPersistableSchema isPersistable;
@SerializedName("isNotifiable")
@Expose
private IsNotifiableSchema isNotifiable;

}
