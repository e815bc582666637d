package com.peltalia.mycity.service.model.cmscontent;

/**
 * One level of a dependent dropdown field: its position, its key, the key of the level it depends
 * on, and the value chosen (null until chosen).
 */
public class DropDownEntity {
    private int index;
    private String key;
    private String pivotKey;
    private String value;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPivotKey() {
        return pivotKey;
    }

    public void setPivotKey(String pivotKey) {
        this.pivotKey = pivotKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
