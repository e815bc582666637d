/*
 * Copies three R.layout ids of the app module under identical names for use by the views in this
 * package.
 */
package com.peltalia.customviews;

import com.peltalia.mycity.R;

/**
 * Layouts inflated by AttachmentView and NotifyDialog.
 */
public final class LayoutIds {
    public static final int attachment_options = R.layout.attachment_options;
    public static final int attachment_options_old = R.layout.attachment_options_old;
    public static final int peltalia_dialog_notify = R.layout.peltalia_dialog_notify;
}
