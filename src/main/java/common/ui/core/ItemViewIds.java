package common.ui.core;

import com.peltalia.mycity.R;

/**
 * R.id ids of the views inside list and grid items, under the same names.
 */
public final class ItemViewIds {
    public static final int close_image = R.id.close_image;
    public static final int image_attach = R.id.image_attach;
    public static final int image_progress = R.id.image_progress;
    public static final int media_layout = R.id.media_layout;
    public static final int videoplay = R.id.videoplay;
}
