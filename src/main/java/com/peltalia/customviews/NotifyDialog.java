/*
 * Builds a non-cancelable alert dialog from a notify layout with title, content and message texts
 * and two buttons, and reports button taps to a DialogCallbacks.ButtonClickListener. buildDialog
 * must run first, because it inflates the view that the setters write to and wires both buttons.
 * showDialog creates a fresh dialog from the same builder each time, so text set earlier carries
 * over.
 */
package com.peltalia.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltalia.mycity.utils.Logger;

public class NotifyDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private PeltaliaButton clickHereButton;
    private PeltaliaTextView titleView, contentView, messageView;
    private PeltaliaImageView closeButton;
    private DialogCallbacks.ButtonClickListener listener;
    private View dialogView;

    public void buildDialog(Activity context,final DialogCallbacks.ButtonClickListener listener){
        // A null context returns at once, leaving every field null for the setters and showDialog.
        if (context==null) return;
        this.listener=listener;
        builder = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(LayoutIds.peltalia_dialog_notify, null);
        builder.setView(dialogView);
        clickHereButton = dialogView.findViewById(ViewIds.click_here_btn);
        closeButton = dialogView.findViewById(ViewIds.close_dialog_button);
        titleView = dialogView.findViewById(ViewIds.dialog_title);
        contentView = dialogView.findViewById(ViewIds.dialog_content);
        messageView = dialogView.findViewById(ViewIds.dialog_message);
        dialog = builder.create();
        dialog.setCancelable(false);
        clickHereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the callback. The field it reads is replaced by
                // showDialog, so the tap closes the most recently shown dialog.
                NotifyDialog.this.listener.onNextButtonClick();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NotifyDialog.this.listener.onCloseButtonClick();
            }
        });
    }
    public void setTitleText(String  titleText){
        titleView.setText(titleText);
    }
    public void setButtonText(String  buttonText){
        clickHereButton.setText(buttonText);
    }
     public void setContentText(SpannableStringBuilder  contentText){
        contentView.setText(contentText);
    }
    public void setMessageText(String  messageText){
        messageView.setText(messageText);
    }

    public void showDialog(){
        // A view can have only one parent, and a dialog shown earlier still holds dialogView, so
        // it is detached before the builder creates a new dialog.
        if (dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialog = builder.create();
        // Each newly created dialog needs the non-cancelable setting applied again.
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.error("Dialog",e.getMessage());
        }

    }

}
