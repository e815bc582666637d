package app.resources;

import com.peltalia.mycity.R;

/**
 * Drawables of the grievances screens: status badges, pager indicators, placeholders and the map
 * marker.
 */
public final class DrawableIds {
    public static final int attach_audio = R.mipmap.attach_audio;
    public static final int audio_placeholder_gridview = R.mipmap.audio_placeholder_gridview;
    public static final int closed_bg = R.drawable.closed_bg;
    public static final int complaints_placeholder_gridview = R.mipmap.complaints_placeholder_gridview;
    public static final int curved_plain_bg = R.drawable.curved_plain_bg;
    public static final int in_progress_bg = R.drawable.in_progress_bg;
    public static final int indicator_background = R.drawable.indicator_background;
    public static final int location_user = R.drawable.location_user;
    public static final int on_hold_bg = R.drawable.on_hold_bg;
    public static final int open_bg = R.drawable.open_bg;
    public static final int task_history_image = R.drawable.task_history_image;
    public static final int view_pager_indicator_background = R.drawable.view_pager_indicator_background;
}
