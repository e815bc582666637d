/*
 * Builds and shows a non-cancelable logout dialog in one call, showLogout, which inflates its own
 * layout, creates a new dialog, shows it and then fills the title and content. Each button
 * dismisses the dialog and then calls the matching DialogCallback method. The button text setters
 * use fields that showLogout fills, so they work only after it has run.
 */
package com.peltalia.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.peltalia.customviews.callbacks.DialogCallback;

public class PeltaliaLogoutDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private DialogCallback callback;
    private PeltaliaButton positiveButton, negativeButton;
    private PeltaliaTextView titleView, contentView;

    public void setNegativeText(String content) {
        negativeButton.setText(content);
    }

    public void setPositiveText(String content) {
        positiveButton.setText(content);
    }

    public void showLogout(final Activity activity, DialogCallback callback, String title, String content) {
        // A null activity shows nothing and leaves earlier fields unchanged.
        if (activity == null) return;
        this.callback = callback;
        builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(LayoutResources.peltalia_alert_dialog_logout, null);
        builder.setView(view);

        positiveButton = (PeltaliaButton) view.findViewById(ViewIds.positive_btn);
        negativeButton = (PeltaliaButton) view.findViewById(ViewIds.negative_btn);
        titleView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_title);
        contentView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_content);

        dialog = builder.create();
        dialog.setCancelable(false);
        // Texts are set after show; they still appear because they change the views already placed
        // in the shown dialog.
        dialog.show();
        titleView.setText(title);
        contentView.setText(content);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the dialog field, so it dismisses whichever dialog the latest
                // showLogout created.
                dialog.dismiss();
                PeltaliaLogoutDialog.this.callback.onPositivebuttonClick();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PeltaliaLogoutDialog.this.callback.onNegativeButtonClick();
            }
        });
    }
}
