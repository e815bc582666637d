package com.peltalia.grievances.customviews;

import app.model.task.Task;

/**
 * Pairs a display label with its Task detail, both set in the constructor.
 */
public class ComplaintHolder {
    Task detail;
    private String label;

    public ComplaintHolder(String cat, String label, Double latitude, Double longitude, Task detail) {
        this.label = label;
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public Task getDetail() {
        return detail;
    }
}
