package com.peltalia.mycity.view.model;

import java.io.Serializable;

/**
 * One option of a schema "oneOf" (radio) field, and whether it is chosen.
 */
public class OneOf implements Serializable {
    private String value;
    private String description;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
