/*
 * Lays the first child at the row's full width and the other visible children side by side to its
 * right, then shows them by moving the view's own scrollX between 0 and menuWidth().
 * onInterceptTouchEvent takes over a gesture once a horizontal move passes the touch slop.
 * onTouchEvent then drags scrollX with the finger and, on release, snaps open or closed at half
 * the menu width. openMenu and closeMenu animate the snap through a fresh OverScroller that
 * computeScroll steps frame by frame, while setOpen keeps the open flag and tells the state
 * listener only when the flag changes.
 */
package com.ui.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import app.swipe.SwipeStateListener;

/**
 * List row whose first child is the content and whose other children form a menu hidden at its
 * right. Swiping the row to the left slides the menu in; swiping right, or closeMenu, slides it
 * out. A row that is not swipe-enabled (or whose state listener says no) stays closed.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Replaced by each smoothScrollTo; computeScroll and onTouchEvent always use the current
     * instance.
     */
    public OverScroller scroller;
    public Interpolator openInterpolator;
    public Interpolator closeInterpolator;
    public SwipeStateListener stateListener;
    public boolean swipeEnable = true;
    public boolean open;
    /**
     * downX and downY are taken on ACTION_DOWN and measure the whole gesture; lastX moves with
     * each drag step.
     */
    public float downX;
    public float downY;
    public float lastX;
    public int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        // Turning swiping off while the menu is open also closes it, so a disabled row ends up
        // closed.
        if (!enable && open) {
            closeMenu();
        }
    }

    public void setSwipeMenuStateListener(SwipeStateListener listener) {
        stateListener = listener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public final boolean canSwipe() {
        // A null listener counts as allowing; both the flag and the listener must agree.
        return swipeEnable && (stateListener == null || stateListener.isSwipeEnabled());
    }

    /** Width of the menu: all children after the first. */
    public final int menuWidth() {
        // Uses measured widths, so it is 0 before the first measure; GONE children are skipped, as
        // in onLayout.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    public void openMenu() {
        smoothScrollTo(menuWidth(), openInterpolator);
        // The flag and listener change as soon as the animation starts, not when it ends.
        setOpen(true);
    }

    public void closeMenu() {
        smoothScrollTo(0, closeInterpolator);
        setOpen(false);
    }

    public final void setOpen(boolean isOpen) {
        if (open != isOpen) {
            open = isOpen;
            if (stateListener != null) {
                stateListener.onSwipeStateChanged(isOpen);
            }
        }
    }

    public final void smoothScrollTo(int x, Interpolator interpolator) {
        // A new scroller is built so the given interpolator applies; with null the default one is
        // used.
        scroller = interpolator != null ? new OverScroller(getContext(), interpolator) : new OverScroller(getContext());
        // Moves over 250 ms from the current position. Example: scrollX 120 towards 300 gives a
        // delta of 180.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While the scroll runs, each frame moves scrollX and requests another frame; once it
        // finishes, the requests stop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Example: slop 16, dx 30, dy 10 is intercepted; dx 30, dy 40 is left to the
                // child. Once taken, the parent is asked not to intercept, so a list around the
                // row does not scroll.
                if (canSwipe() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of reaching the content.
                if (open && ev.getX() < getWidth() - menuWidth()) {
                    closeMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on down makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!canSwipe()) {
                    return false;
                }
                // Stops any running snap so it does not fight the finger.
                scroller.abortAnimation();
                float x = ev.getX();
                // Moving the finger left raises scrollX. Example: scrollX 100, lastX 500, x 460
                // gives 140, clamped to 0..menuWidth().
                int target = (int) (getScrollX() + lastX - x);
                scrollTo(Math.max(0, Math.min(menuWidth(), target)), 0);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Strictly more than half opens. Example: menu 300 gives half 150, so scrollX 151
                // opens and 150 closes.
                if (getScrollX() > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is measured with the row's own specs, and its height becomes the exact
            // height of every menu child.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Menu widths come from each child's layout width against the row's width spec.
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width), childHeight);
        }
        // With no width limit the row takes the content's measured width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && getChildCount() > 0) {
            width = getChildAt(0).getMeasuredWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content always gets the row's full width; the menu children start at x = width,
            // off screen until the row scrolls.
            int w = i == 0 ? width : child.getMeasuredWidth();
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
