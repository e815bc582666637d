/*
 * A ScrollView whose height is capped by a maxHeight attribute, so content taller than the cap
 * scrolls inside it.
 */
package com.peltalia.gurugramsmartsolutions.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.peltalia.gurugramsmartsolutions.StyleableIds;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    /**
     * Without the attribute the cap is 200 pixels; in edit mode or with no attributes maxHeight
     * stays 0. Recycling returns the TypedArray to the shared pool.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MaxHeightScrollView);
            maxHeight = a.getDimensionPixelSize(StyleableIds.MaxHeightScrollView_maxHeight, 200);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped: with maxHeight 200, content of 500 px measures 200
        // tall and scrolls, while content of 120 px measures 120.
        int adjHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, adjHeightMeasureSpec);
    }
}
