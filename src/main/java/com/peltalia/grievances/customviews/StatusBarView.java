/*
 * Sizes a view to the status bar. The constructor asks for a fullscreen layout so the window
 * reports a top inset, onApplyWindowInsets stores that inset, and onMeasure uses it as the height.
 */
package com.peltalia.grievances.customviews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/*
* View whose height is the top system window inset (the status bar height).
* */

public class StatusBarView extends View {

    /**
     * Stays 0 until insets arrive, and always on API levels below 21, giving a zero-height view.
     */
    private int statusBarHeight;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = insets.getSystemWindowInsetTop();
            insets = insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height spec: an 800px width spec with a 63px inset measures 800 by 63.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
    }
}
