/*
 * Blank view whose height equals the top system window inset, so it can take up the status bar
 * area. On API 21 and up it asks for a layout under the status bar, records the top inset when
 * insets arrive and consumes them. Below API 21 the height stays 0. Width follows the parent's
 * measure spec.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class PeltaliaStatusBarView extends View {
    private int statusBarHeight;

    public PeltaliaStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = insets.getSystemWindowInsetTop();
            // Returns the insets marked consumed instead of passing them on unchanged.
            return insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ignores the height spec and uses only the recorded inset.
        setMeasuredDimension(width, statusBarHeight);
    }
}
