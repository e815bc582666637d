package com.peltalia.gurugramsmartsolutions;

/**
 * Drawable ids (here the R.mipmap placeholder art) under the same names.
 */
public final class DrawableIds {
    public static final int complaint_placeholder = R.mipmap.complaint_placeholder;
}
