package com.peltalia.mycity.view.callback;

/**
 * Button presses of a MessageDialog; requestId is the id it was shown with and data the object
 * set on it (may be null).
 */
public interface IDialogCallbacks {
    void onOK(int requestId, Object data);

    void onCancel(int requestId, Object data);
}
