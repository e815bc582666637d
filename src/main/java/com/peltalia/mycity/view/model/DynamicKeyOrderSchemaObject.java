/*
 * Holds a flat, mutable value object with plain getters and setters and no logic. Every reference
 * field starts null, the two flags start false and _total_count starts at zero until set. Because
 * the class is Serializable, it can travel whole between screens, and its enum and oneOf option
 * lists carry each option's selected flag with it.
 */
package com.peltalia.mycity.view.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One field of a CMS record joined with its schema entry: key, label, type, display order and
 * value, plus the record's ids, location and paging values.
 */
public class DynamicKeyOrderSchemaObject implements Serializable {
    /**
     * keyName and elementKey are separate fields that no code here ties together; callers decide
     * how each is used.
     */
    private String keyName;
    private String description;
    private String type;
    private String elementKey;
    private String title;
    private String moduleId;
    private String userId;
    private String id;
    private String markerIconUrl;
    /**
     * order is nullable and stays null until setOrder is called. setOrder takes an int, so once
     * set it cannot be put back to null, and unboxing getOrder() before any set throws
     * NullPointerException.
     */
    private Integer order;
    private boolean required;
    private boolean multiple;
    /**
     * keyValue accepts any type. For the whole object to serialize, it must hold null or a
     * Serializable value. Otherwise writing it out, for example as an Intent extra, fails with
     * NotSerializableException.
     */
    private Object keyValue;
    /**
     * latitude and longitude are boxed and stay null until set. Their setters take primitives, so
     * a null cannot be stored through them.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The list holds options of the Enum class in this package, not java.lang.Enum, and is exposed
     * as getEnum/setEnum.
     */
    private ArrayList<Enum> enumList;
    private ArrayList<OneOf> oneOf;
    /**
     * _search_after and _total_count have no logic here; they are stored and returned as given.
     */
    private ArrayList<String> _search_after;
    private int _total_count;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getElementKey() {
        return elementKey;
    }

    public void setElementKey(String elementKey) {
        this.elementKey = elementKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarkerIconUrl() {
        return markerIconUrl;
    }

    public void setMarkerIconUrl(String markerIconUrl) {
        this.markerIconUrl = markerIconUrl;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public Object getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(Object keyValue) {
        this.keyValue = keyValue;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The stored list is returned as is, so any change a caller makes to it changes this object
     * too.
     */
    public ArrayList<Enum> getEnum() {
        return enumList;
    }

    public void setEnum(ArrayList<Enum> enumList) {
        this.enumList = enumList;
    }

    public ArrayList<OneOf> getOneOf() {
        return oneOf;
    }

    public void setOneOf(ArrayList<OneOf> oneOf) {
        this.oneOf = oneOf;
    }

    /**
     * Returns the stored ArrayList itself, typed as List; a null set earlier comes back as null.
     */
    public List<String> get_search_after() {
        return _search_after;
    }

    public void set_search_after(ArrayList<String> _search_after) {
        this._search_after = _search_after;
    }

    public int get_total_count() {
        return _total_count;
    }

    public void set_total_count(int _total_count) {
        this._total_count = _total_count;
    }
}
