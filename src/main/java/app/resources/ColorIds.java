/*
 * Gives short aliases for colour resource ids from the generated R class: each public static final
 * int equals the R.color entry of the same name, so callers can write ColorIds.x in place of
 * R.color.x.
 */
package app.resources;

import com.peltalia.mycity.R;

/**
 * Colours of the grievances screens: status badges, progress dialogs and the CFOG themes.
 */
public final class ColorIds {
    public static final int white = R.color.white;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int smart_env_text_color = R.color.smart_env_text_color;
    public static final int open_color = R.color.open_color;
    public static final int assigned_color = R.color.assigned_color;
    public static final int inprogress_color = R.color.inprogress_color;
    public static final int closed_color = R.color.closed_color;
    public static final int resolved_color = R.color.resolved_color;
    /**
     * Unlike open_color through resolved_color, this name has no _color suffix, so callers must
     * use it exactly as spelled.
     */
    public static final int status_onhold = R.color.status_onhold;
}
