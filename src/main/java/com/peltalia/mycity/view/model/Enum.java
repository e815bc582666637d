package com.peltalia.mycity.view.model;

import java.io.Serializable;

/**
 * One option of a schema "enum" (select) field, and whether it is chosen.
 */
public class Enum implements Serializable {
    private String key;
    private String value;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
