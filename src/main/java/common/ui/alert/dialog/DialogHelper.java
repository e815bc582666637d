/*
 * Builds and shows a platform AlertDialog with the system Yes and No labels. Yes dismisses the
 * dialog and then calls the listener's one-argument onYes with the position the listener was built
 * with.
 */
package common.ui.alert.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Yes/no confirmation dialogs.
 */
public class DialogHelper {
    /**
     * Only the static method is meant to be used.
     */
    private DialogHelper() {
    }

    /**
     * Shows title and message with Yes and No; Yes calls the listener's onYes, No only closes.
     */
    public static void showDialog(Activity activity, String title, String message, final DialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before onYes, so the listener runs with the
                        // dialog already closed.
                        dialog.dismiss();
                        // The position is read back from the listener itself, so a listener
                        // created for row 3 reports 3.
                        listener.onYes(listener.getPosition());
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
