package com.peltalia.grievances.customviews;

import app.model.task.Task2;

/**
 * Pairs a display label with its Task2 detail, both set in the constructor.
 */
public class ComplaintHolder {
    Task2 detail;
    private String label;

    public ComplaintHolder(String cat, String label, Double latitude, Double longitude, Task2 detail) {
        this.label = label;
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public Task2 getDetail() {
        return detail;
    }
}
