package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.swipemenulib.SwipeMenuLayout;

/**
 * List of SwipeMenuLayout rows. It holds the interpolators the rows open and close with, and
 * when a row is touched any other row that has its menu open is closed.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /** Rows open by swiping to the left; the menu sits at their right. */
    public static final int DIRECTION_LEFT = 1;

    public Interpolator openInterpolator;
    public Interpolator closeInterpolator;
    public int swipeDirection = DIRECTION_LEFT;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).open) {
                    ((SwipeMenuLayout) child).closeMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
