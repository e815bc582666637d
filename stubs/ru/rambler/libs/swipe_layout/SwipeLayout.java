// Stand-in for the Rambler swipe-layout library's SwipeLayout (not served by Maven Central).
// Written from its callers (ComplaintsAdapter, TaskComplaintsAdapter, DynamicRecyclerviewAapter):
// a row whose surface slides sideways to uncover action views beneath it.
// Children: a child with layout_gravity left/start is the left action view, one with right/end is
// the right action view, and the other child (declared last, so it is drawn on top) is the
// surface. Dragging the surface to the left uncovers the right view when right swipe is enabled;
// dragging it to the right uncovers the left view when left swipe is enabled. Released past half
// of the action view it stays open, otherwise it slides back.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private OnSwipeListener listener;
    private float downX, downY, startOffset;
    private boolean dragging, clampReported;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the surface may be dragged to the right to uncover the left view.
     */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /**
     * Whether the surface may be dragged to the left to uncover the right view.
     */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /**
     * Slides the surface back to its resting place, closing an open row.
     */
    public void animateReset() {
        View surface = surface();
        if (surface != null && surface.getTranslationX() != 0) {
            surface.animate().translationX(0).setDuration(ANIMATION_MS).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = surface();
        if (surface == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfSideways(event)) {
                    return true;
                }
                float offset = clamp(startOffset + event.getX() - downX);
                surface.setTranslationX(offset);
                float limit = offset > 0 ? width(sideView(Gravity.LEFT)) : width(sideView(Gravity.RIGHT));
                if (!clampReported && offset != 0 && Math.abs(offset) >= limit) {
                    clampReported = true;
                    if (listener != null) {
                        listener.onSwipeClampReached(this, offset > 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(surface);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean startDragIfSideways(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (dragging) {
            return true;
        }
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        View surface = surface();
        boolean moveToRight = dx > 0;
        float current = surface == null ? 0 : surface.getTranslationX();
        // A closed row only opens towards an enabled side; an open row may always be pushed back.
        if (current == 0 && (moveToRight ? !leftSwipeEnabled || sideView(Gravity.LEFT) == null
                : !rightSwipeEnabled || sideView(Gravity.RIGHT) == null)) {
            return false;
        }
        dragging = true;
        clampReported = false;
        downX = event.getX();
        startOffset = current;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onBeginSwipe(this, moveToRight);
        }
        return true;
    }

    private float clamp(float offset) {
        float max = leftSwipeEnabled ? width(sideView(Gravity.LEFT)) : 0;
        float min = rightSwipeEnabled ? -width(sideView(Gravity.RIGHT)) : 0;
        return Math.max(min, Math.min(max, offset));
    }

    private void settle(View surface) {
        float offset = surface.getTranslationX();
        if (offset > 0 && offset >= width(sideView(Gravity.LEFT)) / 2f) {
            surface.animate().translationX(width(sideView(Gravity.LEFT))).setDuration(ANIMATION_MS).start();
            if (listener != null) {
                listener.onLeftStickyEdge(this, true);
            }
        } else if (offset < 0 && -offset >= width(sideView(Gravity.RIGHT)) / 2f) {
            surface.animate().translationX(-width(sideView(Gravity.RIGHT))).setDuration(ANIMATION_MS).start();
            if (listener != null) {
                listener.onRightStickyEdge(this, false);
            }
        } else {
            surface.animate().translationX(0).setDuration(ANIMATION_MS).start();
        }
    }

    private View sideView(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && horizontalGravity(child) == side) {
                return child;
            }
        }
        return null;
    }

    private View surface() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int gravity = horizontalGravity(child);
            if (gravity != Gravity.LEFT && gravity != Gravity.RIGHT) {
                return child;
            }
        }
        return null;
    }

    private int horizontalGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) {
            return Gravity.NO_GRAVITY;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private static float width(View view) {
        return view == null ? 0 : view.getWidth();
    }
}
