/*
 * Copies the package's R.drawable ids under the same names. The legend circle shapes and the
 * button background states can then be referred to from this one class. The constants hold only
 * the ids.
 */
package com.peltalia.gurugramsmartsolutions;

/**
 * This package's R.drawable ids (shape and selector drawables) under the same names.
 */
public final class DrawableAssets {
    /**
     * The legend shapes are listed alphabetically, not in the order of the scale they stand for.
     */
    public static final int good_legend_circle_shape = R.drawable.good_legend_circle_shape;
    public static final int grey_light_legend_circle_shape = R.drawable.grey_light_legend_circle_shape;
    public static final int hazardous_legend_circle_shape = R.drawable.hazardous_legend_circle_shape;
    public static final int moderate_legend_circle_shape = R.drawable.moderate_legend_circle_shape;
    public static final int poor_legend_circle_shape = R.drawable.poor_legend_circle_shape;
    public static final int smart_env_button_selected = R.drawable.smart_env_button_selected;
    public static final int smart_env_button_unselected = R.drawable.smart_env_button_unselected;
    public static final int unhealthy_legend_circle_shape = R.drawable.unhealthy_legend_circle_shape;
    public static final int very_good_legend_circle_shape = R.drawable.very_good_legend_circle_shape;
    public static final int very_unhelathy_legend_circle_shape = R.drawable.very_unhelathy_legend_circle_shape;
}
