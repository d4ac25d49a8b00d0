/*
 * Makes a SwipeRefreshLayout consider taking a drag only after the finger has moved at least
 * swipeDistance pixels vertically from the down point, 200 by default. Shorter moves are left to
 * the child.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * <p>
 * 可扩展SwipeRefreshLayout有效刷新距离的控件
 */
public class EnlargeDistanceSwipeRefreshLayout extends SwipeRefreshLayout {

    public float downY;

    public int swipeDistance = 200;

    public EnlargeDistanceSwipeRefreshLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:
            MotionEvent motionEvent = MotionEvent.obtain(ev);
            downY = motionEvent.getY();
            motionEvent.recycle();

            break;
        case MotionEvent.ACTION_MOVE:
            float currentY = ev.getY();
            // With downY 100, a move to 250 is only 150 away, so false keeps the event with the
            // child. At 320 the case falls through to default and the superclass decides.
            if (Math.abs(currentY - downY) < swipeDistance) {
                return false;
            }
        default:
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces the 200-pixel default threshold used in onInterceptTouchEvent.
     */
    public void setDistance(int distance){
        swipeDistance = distance;
    }
}
