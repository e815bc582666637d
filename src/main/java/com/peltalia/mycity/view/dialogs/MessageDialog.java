/*
 * Builds and shows a modal message dialog from a shared static Bundle. newInstance returns one
 * shared instance and replaces bundleData with its arguments, and setIDialogListener and setObject
 * store a listener and a payload on that instance. updateDialog then reads title, message, button
 * labels and requestId from the bundle and wires the two buttons to the listener. Because the
 * instance and the bundle are shared, each dialog uses whatever was last set before its
 * updateDialog call.
 */
package com.peltalia.mycity.view.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.view.callback.IDialogCallbacks;

/**
 * This class is used for displaying dialog message
 * <p>
 */
public class MessageDialog {
    /**
     * One instance for the whole process; listener and payload set on it stay in place until they
     * are replaced.
     */
    private static MessageDialog dialogHandler;
    /**
     * Replaced by each newInstance call and read by updateDialog, so newInstance must be called
     * before each updateDialog.
     */
    public static Bundle bundleData = new Bundle();
    private AlertDialog alertDialog;
    private IDialogCallbacks mCallbacks;
    private Object mObject;


    /**
     * Function for get the integer value from bundle.
     */
    private int getInt(String key, Bundle argObject, int defaultValue) {
        // A null bundle gives 0 even when defaultValue differs; defaultValue applies only to a key
        // missing from a non-null bundle.
        if (argObject == null)
            return 0;

        return argObject.getInt(key, defaultValue);
    }

    /**
     * Function for get the String value from bundle.
     */
    private String getString(String key, Bundle argObject) {
        // Both a null bundle and a missing key give "", so callers can test emptiness without a
        // null check.
        if (argObject == null)
            return "";
        String value = argObject.getString(key);
        if (value != null)
            return value;
        return "";
    }

    /**
     * This method returns the dialog handle for this class
     */
    public static MessageDialog newInstance(Bundle args) {
        // Created on the first call only; later calls return the same object, together with any
        // callbacks set earlier.
        if (dialogHandler == null) {
            dialogHandler = new MessageDialog();
        }
        bundleData = args;
        return dialogHandler;
    }

    /**
     * This method sets the Dialog callback handle
     */
    public void setIDialogListener(IDialogCallbacks dialogCallbacks) {
        mCallbacks = dialogCallbacks;
    }

    /**
     * This method saves object passed by user
     */
    public void setObject(Object object) {
        mObject = object;
    }

    /**
     * This method displays the message dialog
     */
    public void updateDialog(Context mContext) {
        try {
            // Held in a local so the click handlers keep this call's arguments even if newInstance
            // later replaces bundleData.
            final Bundle mArgs = bundleData;

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View dialogView = inflater.inflate(R.layout.app_updates, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            // The listener and payload are captured when the dialog is built, so changing them
            // afterwards does not affect this dialog's buttons.
            final IDialogCallbacks callbacks = mCallbacks;
            final Object object = mObject;

            ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(Html.fromHtml(getString("title", mArgs)));
            // Title and message are rendered as HTML; an empty or missing message hides the
            // content view.
            String message = getString("message", mArgs);
            ((TextView) dialogView.findViewById(R.id.dialog_content)).setText(Html.fromHtml(message));
            if (message.isEmpty()) {
                dialogView.findViewById(R.id.dialog_content).setVisibility(View.GONE);
            }

            // A button with an empty or missing label is hidden, so a bundle with neither label
            // shows no buttons, and the dialog then cannot be closed by the user.
            String str = getString("positiveBut", mArgs);
            if (str.length() > 0) {
                ((TextView) dialogView.findViewById(R.id.yes_btn)).setText(str);
            } else {
                dialogView.findViewById(R.id.yes_btn).setVisibility(View.GONE);
            }
            str = getString("negativeBut", mArgs);
            if (str.length() > 0) {
                ((TextView) dialogView.findViewById(R.id.no_btn)).setText(str);
            } else {
                dialogView.findViewById(R.id.no_btn).setVisibility(View.GONE);
            }

            dialogView.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callbacks != null) {
                        // The listener gets requestId (0 when absent) and the stored payload
                        // before the dialog closes.
                        callbacks.onOK(getInt("requestId", mArgs, 0), object);
                    }
                    // Dismisses the dialog this button belongs to when the button is clicked.
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callbacks != null) {
                        // Same as the positive button, but it reports onCancel.
                        callbacks.onCancel(getInt("requestId", mArgs, 0), object);
                    }
                    dialog.dismiss();
                }
            });
            alertDialog = dialog;
            // Both the back button and touches outside are ignored, so the buttons are the only
            // way to close the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            if (!alertDialog.isShowing())
                alertDialog.show();
        } catch (Exception e) {
            // Any exception while building or showing is logged and not thrown, so the caller gets
            // no sign that nothing was shown.
            Logger.logException(e);
        }
    }

}
