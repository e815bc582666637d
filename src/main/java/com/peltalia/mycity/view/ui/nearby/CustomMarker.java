package com.peltalia.mycity.view.ui.nearby;

import com.peltalia.mycity.view.model.DynamicKeyOrderSchemaObject;

/**
 * One map marker of the nearby screen: a label, a snippet, its position and the CMS field it was
 * made from.
 */
public class CustomMarker {
    private final String label;
    private final String snippet;
    private final Double latitude;
    private final Double longitude;
    private final DynamicKeyOrderSchemaObject schemaObject;

    public CustomMarker(String label, String snippet, Double latitude, Double longitude, DynamicKeyOrderSchemaObject schemaObject) {
        this.label = label;
        this.snippet = snippet;
        this.latitude = latitude;
        this.longitude = longitude;
        this.schemaObject = schemaObject;
    }
}
