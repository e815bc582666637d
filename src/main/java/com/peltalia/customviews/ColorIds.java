package com.peltalia.customviews;

import com.peltalia.mycity.R;

/**
 * Colours used by AttachmentView's progress dialog.
 */
public final class ColorIds {
    public static final int white = R.color.white;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
}
