package com.peltalia.gurugramsmartsolutions;

/**
 * This package's R.color ids under the same names.
 */
public final class ColorIds {
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int dynamic_forms_text_color = R.color.dynamic_forms_text_color;
    public static final int smart_env_text_color = R.color.smart_env_text_color;
    public static final int white = R.color.white;
}
