/*
 * Builds a modal yes/no dialog from the custom_signout layout, reached through two public methods
 * that both delegate to yesOrNoDialog. The first text argument becomes the dialog title and the
 * second becomes its body. Only a yes tap calls back into the ConfirmationListener.
 */
package com.peltalia.mycity.gurugramcomplaints.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peltalia.mycity.gurugramcomplaints.R;

public class DialogHelper {
    private DialogHelper() {
    }

    public static void deleteConfirmation(final Context mContext, String message, String temp, ConfirmationListener confirmationListener) {
        yesOrNoDialog(mContext, message, temp, confirmationListener);
    }

    public static void deleteDialogConfirm(final Context context, String message, String temp, ConfirmationListener confirmationListener) {
        yesOrNoDialog(context, message, temp, confirmationListener);
    }


    /**
     * Button listeners are attached after show, which is fine since taps can only arrive later.
     * Because the dialog is not cancelable, only the two buttons can close it.
     */
    private static void yesOrNoDialog(final Context mContext, String title, String content, final ConfirmationListener confirmationListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.custom_signout, null);
        alertDialog.setView(v);
        TextView dialog_content = (TextView) v.findViewById(R.id.dialog_content);
        TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        Button yes_btn = (Button) v.findViewById(R.id.yes_btn);
        Button no_btn = (Button) v.findViewById(R.id.no_btn);
        dialog_title.setText(title);
        dialog_content.setText(content);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(false);
        dialog.show();
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener's stored position goes to the one-argument onYes before dismissing;
                // the two-argument onYes is never called here.
                confirmationListener.onYes(confirmationListener.getPosition());
                dialog.dismiss();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No just closes the dialog and calls nothing on the listener.
                dialog.dismiss();
            }
        });
    }
}
