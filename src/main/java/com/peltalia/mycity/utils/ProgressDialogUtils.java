/*
 * Keeps a single static Dialog that shows a tinted spinner built in code. showDialog first calls
 * dismissDialog, then stores the new dialog, and dismissDialog closes whichever one is stored. The
 * static field is the only shared state.
 */
package com.peltalia.mycity.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * One blocking progress dialog for the whole app: showing a new one dismisses the previous one.
 */
public class ProgressDialogUtils {

    /**
     * Reset to null after each dismiss or failed show, so a closed dialog is never reused.
     */
    private static Dialog dialog;

    public static void showDialog(Context context, int backgroundColor, int progressColor) {
        dismissDialog();
        try {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
            FrameLayout frame = new FrameLayout(context);
            // 24dp converted to pixels, e.g. 72 on a screen with density 3.0.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding, padding, padding);
            frame.setBackgroundColor(backgroundColor);
            frame.addView(progressBar);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(frame);
            // Back presses cannot close it; only dismissDialog does.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            dialog = null;
            Logger.logException(e);
        }
    }

    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Cleared even when dismissing threw, so the next show starts fresh.
        dialog = null;
    }
}
