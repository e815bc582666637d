// Stand-in for the sliding-squares loader view
// (com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView): a small working replacement
// written from its callers. A row of squares in which one highlighted square slides along while
// the animation runs.
package com.hamza.slidingsquaresloaderview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loader: start() runs the animation, stop() ends it. setDuration is the time in ms the highlight
 * takes from one square to the next, setDelay the pause in ms before it starts, setColor the
 * squares' colour.
 */
public class SlidingSquareLoaderView extends View {

    private static final int SQUARES = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration = 300;
    private int delay = 0;
    private int color = Color.DKGRAY;
    private float position;
    private ValueAnimator animator;

    public SlidingSquareLoaderView(Context context) {
        super(context);
    }

    public SlidingSquareLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingSquareLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, SQUARES - 1);
        animator.setDuration((long) duration * (SQUARES - 1));
        animator.setStartDelay(delay);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        position = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() / (SQUARES * 1.5f), getHeight());
        if (size <= 0) {
            return;
        }
        float gap = size / 2;
        float left = (getWidth() - (SQUARES * size + (SQUARES - 1) * gap)) / 2;
        float top = (getHeight() - size) / 2;
        for (int i = 0; i < SQUARES; i++) {
            // The square under the sliding highlight is drawn opaque, the others faint.
            float nearness = Math.max(0f, 1f - Math.abs(position - i));
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (0.25f + 0.75f * nearness)));
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, paint);
        }
    }
}
