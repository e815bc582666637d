package com.peltalia.customviews.callbacks;

/**
 * The two buttons of the app's two-button dialogs (PeltaliaAlertDialog, PeltaliaLogoutDialog,
 * PeltaliaEmailDialog).
 */
public interface DialogCallback {
    void onPositivebuttonClick();

    void onNegativeButtonClick();
}
