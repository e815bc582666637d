/*
 * Shows a non-cancelable dialog with an email field and two buttons, built in setUp from its own
 * layout. The positive button trims the input, checks that it is not empty and that it matches
 * isValidEmail, and shows an error on the field when it fails. On success it hides the keyboard,
 * stores the address (read back with getEmail) and calls the callback, but it leaves the dialog
 * open, so the caller closes it with dismiss. The negative button dismisses and then reports. As
 * with the other dialogs, setUp must run before the setters or show.
 */
package com.peltalia.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peltalia.customviews.callbacks.DialogCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeltaliaEmailDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private EditText emailInput;
    private DialogCallback callback;
    private PeltaliaButton positiveButton, negativeButton;
    private PeltaliaTextView titleView, contentView;
    private String email;

    /**
     * Returns false when view is null; otherwise it returns what InputMethodManager reports for
     * hiding the keyboard tied to that view's window.
     */
    public static boolean hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        String emailPattern = "^([\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Null until a valid address is submitted or setEmail is called.
     */
    public String getEmail() {
        return email;
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setUp(Activity activity, DialogCallback callback) {
        if (activity == null) return;
        this.callback = callback;
        builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(LayoutResources.peltalia_alert_dialog_email, null);
        builder.setView(view);

        positiveButton = (PeltaliaButton) view.findViewById(ViewIds.positive_btn);
        negativeButton = (PeltaliaButton) view.findViewById(ViewIds.negative_btn);
        titleView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_title);
        emailInput = (EditText) view.findViewById(ViewIds.dialogInput);
        contentView = (PeltaliaTextView) view.findViewById(ViewIds.dialog_content);

        dialog = builder.create();
        dialog.setCancelable(false);


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                String email = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    emailInput.requestFocus();
                    // The empty check comes first, so a blank field gets the empty_email message
                    // rather than the valid_email one.
                    emailInput.setError(activity.getString(StringResources.empty_email));
                    return;
                }
                if (!isValidEmail(email)) {
                    emailInput.requestFocus();
                    emailInput.setError(activity.getString(StringResources.valid_email));
                    return;
                }
                hideKeyboard(activity, emailInput);
                // The address is stored before the callback runs, so getEmail inside the callback
                // already returns it.
                setEmail(email);
                PeltaliaEmailDialog.this.callback.onPositivebuttonClick();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PeltaliaEmailDialog.this.dialog.dismiss();
                PeltaliaEmailDialog.this.callback.onNegativeButtonClick();
            }
        });
    }


    public void show() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCancelable(false);
        }
        dialog.show();
    }
}
