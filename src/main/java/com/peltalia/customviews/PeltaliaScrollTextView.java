/*
 * Single-line marquee that moves its text horizontally with a linear Scroller and stays invisible
 * until startScrolling is called. Each run scrolls from scrollOffset to the text's width. When
 * computeScroll sees a run finished, restartScroll sets the offset to minus the view width and
 * starts again, so later runs bring the text in from the right edge. The ready flag stops a second
 * start while a run is active. For text 600 px wide in a 400 px view with rndDuration 15000, the
 * first run covers 600 px in 9000 ms and each later run covers 1000 px in 15000 ms.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class PeltaliaScrollTextView extends AppCompatTextView {

    private Scroller scroller;
    /**
     * rndDuration is in milliseconds for a full pass of text width plus view width; scrollOffset
     * is where the next run starts.
     */
    private int rndDuration = 15000, scrollOffset = 0;
    private boolean ready = true;

    public PeltaliaScrollTextView(Context context, AttributeSet attrs) {
        // Delegates with the platform textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
        applyCustomFont(attrs);
        setSingleLine();
        setEllipsize(null);
        setVisibility(INVISIBLE);
    }

    public PeltaliaScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
        setSingleLine();
        setEllipsize(null);
        setVisibility(INVISIBLE);
    }

    /**
     * Returns the text's drawn width plus the view's current width, so before layout (width 0) it
     * is the text width alone.
     */
    private int measureTextWidth() {
        TextPaint paint = getPaint();
        Rect bounds = new Rect();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);

        return bounds.width() + getWidth();
    }
    private void applyCustomFont(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableResources.CustomFont);

        String customFont = arr.getString(StyleableResources.CustomFont_tfont);

        if (customFont != null) {
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + customFont);
                setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        arr.recycle();
    }
    /**
     * getWidth is read here, so calling before layout gives a first run that ignores the view
     * width.
     */
    public void startScrolling() {
        if (!ready) return;
        setHorizontallyScrolling(true);
        Context context = getContext();
        scroller = new Scroller(context, new LinearInterpolator());
        setScroller(scroller);
        int scrollTo = measureTextWidth();
        // Works out to text width minus scrollOffset, because the view width added in
        // measureTextWidth cancels out.
        int dx = scrollTo - (getWidth() + scrollOffset);

        // Scales rndDuration by the share of the full distance travelled, keeping the speed the
        // same on the shorter first run and the full later runs.
        int duration = new Double(rndDuration * dx * 1.0 / scrollTo).intValue();
        setVisibility(VISIBLE);
        scroller.startScroll(scrollOffset, 0, dx, 0, duration);
        invalidate();
        // Cleared after starting, so calls made during a run are ignored until restartScroll sets
        // it again.
        ready = false;
    }


    /**
     * Called by the framework while drawing; a finished scroller with ready false means a run just
     * ended, which triggers the next one.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) return;
        if (scroller.isFinished() && !ready)
            restartScroll();
    }

    public void restartScroll() {
        scrollOffset = (-1) * getWidth();
        ready = true;
        startScrolling();
    }
    public int getRndDuration() {
        return rndDuration;
    }

    public void setFontStyle(String fontStyleName) {
        if (fontStyleName == null || fontStyleName == null) return;
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontStyleName);
            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes effect on the next startScrolling, where the duration is computed.
     */
    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }
}
