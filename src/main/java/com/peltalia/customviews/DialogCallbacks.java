package com.peltalia.customviews;

/**
 * Callbacks of the customviews dialogs.
 */
public class DialogCallbacks {

    /**
     * The action button and the close button of NotifyDialog.
     */
    public interface ButtonClickListener {
        void onNextButtonClick();

        void onCloseButtonClick();
    }
}
