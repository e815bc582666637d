/*
 * Gson binding for one event definition: names, tenant and domain, flags, the embedded JSON
 * schema, the property list and the paging values "_total_count" and "_search_after". Getters
 * cover only a subset of the fields, so the rest are reached through Gson alone.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventMetadata implements Serializable {

@SerializedName("created")
@Expose
private String created;
@SerializedName("eventSchema")
@Expose
private EventSchema eventSchema;
@SerializedName("id")
@Expose
private String id;
@SerializedName("name")
@Expose
private String name;
@SerializedName("internalEventName")
@Expose
private String internalEventName;
/**
 * The snake-case JSON key is mapped to a camel-case field.
 */
@SerializedName("entity_type")
@Expose
private String entityType;
@SerializedName("lastUpdated")
@Expose
private String lastUpdated;
@SerializedName("tenantId")
@Expose
private String tenantId;
@SerializedName("description")
@Expose
private String description;
@SerializedName("domain")
@Expose
private String domain;
@SerializedName("docType")
@Expose
private String docType;
/**
 * Boolean wrappers stay null rather than false when the key is missing, so callers can tell absent
 * from false.
 */
@SerializedName("isPersistable")
@Expose
private Boolean isPersistable;
@SerializedName("isNotifiable")
@Expose
private Boolean isNotifiable;
@SerializedName("isCitizenRelated")
@Expose
private Boolean isCitizenRelated;
/**
 * A primitive int, so a missing key leaves 0 rather than null.
 */
@SerializedName("_total_count")
@Expose
private int _total_count;
@SerializedName("_search_after")
@Expose
private List<String> _search_after;
/**
 * Untyped elements, which Gson fills with generic maps, lists, strings, numbers or booleans as the
 * JSON dictates.
 */
@SerializedName("eventProperties")
@Expose
private List<Object> eventProperties = null;

public String getDomain() {
    return domain;
}

public String getEntityType() {
    return entityType;
}

public List<Object> getEventProperties() {
    return eventProperties;
}

public String getId() {
    return id;
}

public String getInternalEventName() {
    return internalEventName;
}

public String getName() {
    return name;
}

/**
 * Returns the stored list itself, or null if the key was absent.
 */
public List<String> getSearchAfter() {
    return _search_after;
}

/**
 * Returns 0 when the JSON carried no count.
 */
public int getTotalCount() {
    return _total_count;
}
}
