package com.peltalia.customviews;

import com.peltalia.mycity.R;

/**
 * The CustomFont styleable (attribute tfont: a font file under assets/font/) of the custom views.
 */
public final class StyleableResources {
    public static final int[] CustomFont = R.styleable.CustomFont;
    public static final int CustomFont_tfont = R.styleable.CustomFont_tfont;
}
