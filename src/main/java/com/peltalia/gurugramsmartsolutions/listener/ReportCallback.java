/*
 * Callbacks for a report form: validation with a message and an images-added string, a plain
 * message, and submission with its image path, type fields, description, category and file name.
 */
package com.peltalia.gurugramsmartsolutions.listener;

import android.content.Context;

public interface ReportCallback {
    void onFormValidated(Context context, String message, String imagesAdded);
    void onMessageReceived(Context context, String message);
    /**
     * All six submission values arrive as separate strings, in the order the parameters list them.
     */
    void onFormSubmitted(Context context, String imagePath, String subType,
                         String type, String description, String category, String fileName);
}
