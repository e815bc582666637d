/*
 * Wraps a platform AlertDialog built from an inflated layout with a title, a content text and two
 * buttons. setUp must run first: it inflates the view, looks up the child views and creates the
 * dialog, and the text setters and show all use the fields it fills. Each button dismisses the
 * dialog and then reports the click to the DialogCallback given to setUp. The dialog is not
 * cancelable, so back presses and outside touches leave it open.
 */
package com.peltalia.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;

import com.peltalia.customviews.callbacks.DialogCallback;

public class PeltaliaAlertDialog {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private DialogCallback callback;
    private PeltaliaButton positiveButton, negativeButton;
    private PeltaliaTextView titleView, contentView, extraContentView;

    /**
     * Checking for null and isShowing lets this be called before setUp, or more than once, without
     * effect.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Accepts styled text, so spans built by the caller are kept, unlike setContentText.
     */
    public void setContentSpannable(SpannableStringBuilder mSpannableStringBuilder) {
        contentView.setText(mSpannableStringBuilder);

    }

    public void setContentText(String content) {

        contentView.setText(content);

    }

    public void setNegativeText(String content) {
        negativeButton.setText(content);
    }

    public void setPositiveText(String content) {
        positiveButton.setText(content);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * A null activity returns at once and every field stays null, so the setters and show need a
     * non-null activity here first.
     */
    public void setUp(Activity mActivity, DialogCallback callback) {
        if (mActivity == null) return;
        this.callback = callback;
        builder = new AlertDialog.Builder(mActivity);
        // Inflated with no parent, so the builder's setView attaches it to the dialog.
        View view = LayoutInflater.from(mActivity).inflate(LayoutResources.peltalia_alert_dialog, null);
        builder.setView(view);

        positiveButton = (PeltaliaButton) view.findViewById(ViewIds.positive_btn);
        negativeButton = (PeltaliaButton) view.findViewById(ViewIds.negative_btn);
        titleView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_title);
        contentView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_content);
        extraContentView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_extra_content);

        dialog = builder.create();
        dialog.setCancelable(false);


        // The dialog is dismissed before the callback runs, so the callback always sees it closed.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PeltaliaAlertDialog.this.dialog.dismiss();
                PeltaliaAlertDialog.this.callback.onPositivebuttonClick();
            }
        });

        // Same order as the positive button: dismiss first, then the negative callback.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PeltaliaAlertDialog.this.dialog.dismiss();
                PeltaliaAlertDialog.this.callback.onNegativeButtonClick();
            }
        });
    }


    public void show() {
        // The dialog built in setUp is reused, since its view can belong to only one dialog,
        // and dismiss acts on that same one.
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCancelable(false);
        }
        dialog.show();
    }
}
