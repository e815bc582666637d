package com.peltalia.gurugramsmartsolutions;

/**
 * This package's R.styleable entries under the same names.
 */
public final class StyleableIds {
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int MaxHeightScrollView_maxHeight = R.styleable.MaxHeightScrollView_maxHeight;
}
