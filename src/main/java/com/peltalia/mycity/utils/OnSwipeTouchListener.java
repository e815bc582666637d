/*
 * Turns raw touch events into a left-swipe callback. onTouch hands each event to a
 * GestureDetector, and the detector's listener checks each fling's direction, distance and speed,
 * calling onSwipeLeft only when all three pass. Callers override onSwipeLeft, and each listener
 * instance keeps its own detector.
 */
package com.peltalia.mycity.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a horizontal fling to the left through onSwipeLeft, which callers
 * override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * A fling must travel left along x by more than this many pixels to count.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes onTouch return true, so the view keeps getting the
            // rest of the gesture and onFling can fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event may be null, and such flings are ignored.
            if (e1 == null || e2 == null) return false;
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Example: x going from 300 to 150 while y moves 40 gives diffX -150, which is mostly
            // horizontal and past -100, so with |velocityX| over 100 it counts; rightward flings
            // never match.
            if (Math.abs(diffX) > Math.abs(diffY) && diffX < -SWIPE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeLeft();
                return true;
            }
            return false;
        }
    }
}
