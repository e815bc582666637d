/*
 * Builds modal AlertDialogs from inflated custom layouts and wires their buttons to a
 * ConfirmCallback. Each method inflates its layout, creates and shows the dialog, then attaches
 * listeners that run the callback and dismiss the dialog. The sign-out entry points share one
 * private builder that invokes onYes with the callback's stored position. The feedback dialog
 * instead reports the checked radio button's text. The thank-you dialog takes no callback and
 * closes itself after a delay.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.peltalia.mycity.utils.Utilities;

public class Dialogs {

    /**
     * Both public sign-out methods delegate to the same builder, so they differ only in the title
     * and message the caller passes.
     */
    public static void showSignOutDialog(Context context, String title, String msg, ConfirmCallback callback) {
        showCustomDialog(context, title, msg, callback);
    }

    public static void showSignOutConfirmation(Context context, String title, String msg, ConfirmCallback callback) {
        showCustomDialog(context, title, msg, callback);
    }

    private static void showCustomDialog(Context context, String title, String content, ConfirmCallback callback) {
        final ConfirmCallback c = callback;
        final Context con = context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        LayoutInflater inflater = LayoutInflater.from(con);
        // The view is inflated with a null parent because it has no container until setView hands
        // it to the dialog.
        View dialogView = inflater.inflate(LayoutIds.custom_signout, null);
        dialog.setView(dialogView);
        final TextView dialogContent = dialogView.findViewById(ViewIds.dialog_content);
        TextView dialogTitle = dialogView.findViewById(ViewIds.dialog_title);

        Button yesBtn = dialogView.findViewById(ViewIds.yes_btn);
        Button noBtn = dialogView.findViewById(ViewIds.no_btn);

        dialogTitle.setText(title);
        dialogContent.setText(content);

        final AlertDialog alertDialog = dialog.create();
        // Back presses and outside touches do not close it, so the dialog ends only through the
        // yes or no button.
        alertDialog.setCancelable(false);

        alertDialog.show();
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismissal, so an exception thrown from onYes leaves the
                // dialog on screen.
                c.onYes(c.getPosition());
                alertDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is cancelable, so a back press closes it without any callback. Submit invokes
     * onYes(int, String), so the caller passes a callback that overrides that overload.
     */
    public static void showFeedbackDialog(Context context, ConfirmCallback callback) {
        final Context con = context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        LayoutInflater inflater = LayoutInflater.from(con);
        View dialogView = inflater.inflate(LayoutIds.feedback_popup, null);
        dialog.setView(dialogView);
        final RadioGroup ratingGroup = dialogView.findViewById(ViewIds.rating);
        TextView submitButton = dialogView.findViewById(ViewIds.submit);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);

        alertDialog.show();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedId = ratingGroup.getCheckedRadioButtonId();
                // A value of -1 means no button in the group is checked. The toast asks for a
                // choice, and the dialog stays open.
                if (selectedId==-1){
                    Utilities.showToast(con, con.getResources().getString(StringIds.select_feedback));
                }
                else{
                    // The checked id is looked up in the inflated view so that the button's
                    // visible label becomes the feedback value. For example, a button labelled
                    // Good gives onYes(position, "Good").
                    RadioButton radioButton = dialogView.findViewById(selectedId);
                    callback.onYes(callback.getPosition(), radioButton.getText().toString() );
                    alertDialog.dismiss();
                }

            }
        });

    }

    /**
     * Shows a cancelable message dialog that closes by itself 5000 ms after it appears, unless it
     * is dismissed earlier.
     */
    public static void showThankYouDialog(Context context, String content){
        final Context con = context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(con);
        LayoutInflater inflater = LayoutInflater.from(con);
        View dialogView = inflater.inflate(LayoutIds.feedback_popup_thankyou, null);
        dialog.setView(dialogView);
        TextView dialogContent = dialogView.findViewById(ViewIds.tv_content);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);
        dialogContent.setText(content);
        alertDialog.show();
        //Automatically dismiss after 5 sec
        final Handler handler = new Handler();
        // The isShowing check keeps the delayed run from dismissing a dialog that is already
        // closed.
        final Runnable r = new Runnable() {
            public void run() {
                if (alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        };

        // Any dismissal, by the user or by the runnable, removes the pending runnable so the
        // handler queue stops holding the dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(r);
            }
        });

        // Posted only after show and after the dismiss listener is set. The no-argument Handler
        // binds to the calling thread's Looper, so this must run on a thread that has one, such as
        // the main thread.
        handler.postDelayed(r, 5000);
    }
}
