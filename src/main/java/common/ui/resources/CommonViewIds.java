package common.ui.resources;

import com.peltalia.mycity.R;

/**
 * R.id ids shared by several detail screens, under the same names.
 */
public final class CommonViewIds {
    public static final int issue_description = R.id.issue_description;
    public static final int issue_time = R.id.issue_time;
    public static final int issue_title = R.id.issue_title;
    public static final int no_media_image = R.id.no_media_image;
}
