package common.ui.core;

import com.peltalia.mycity.R;

/**
 * R.mipmap ids under the same names.
 */
public final class MipmapIds {
    public static final int video_a = R.mipmap.video_a;
}
