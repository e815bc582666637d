/*
 * Holds one analytics event as a Gson-mapped bean. Each field carries @SerializedName with its
 * JSON key and @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation still includes
 * it. Callers fill it through the setters and read back the name, internal name, domain and entity
 * type. Id and eventProperties have setters but no getters.
 */
package app.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnalyticsEvent implements Serializable {

    /**
     * The JSON keys "Id" and "Name" are capitalized to match the field names exactly, unlike the
     * lowercase keys elsewhere in the class.
     */
    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("internalEventName")
    @Expose
    private String internalEventName;
    @SerializedName("Name")
    @Expose
    private String Name;
    /**
     * Starts null, so unless setEventProperties is called, Gson by default omits the key when
     * serializing.
     */
    @SerializedName("eventProperties")
    @Expose
    private List<Object> eventProperties = null;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("entityType")
    @Expose
    private String entityType;

    public String getDomain() {
        return domain;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getInternalEventName() {
        return internalEventName;
    }

    public String getName() {
        return Name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEventProperties(List<Object> eventProperties) {
        this.eventProperties = eventProperties;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setInternalEventName(String internalEventName) {
        this.internalEventName = internalEventName;
    }

    public void setName(String name) {
        Name = name;
    }
}
