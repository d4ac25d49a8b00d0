/*
 * Lets a RelativeLayout be dragged around its parent by moving its left and top margins, and
 * places it from saved coordinates. onTouchEvent turns a drag into margins clamped to a screen
 * size read once at construction. A press that moves less than 5 px counts as a click for the
 * listener kept by setOnClickListener. setLayoutPosition and getLayoutPosition convert between
 * margins and a 0 to 8192 scale of that screen size, while setPosition takes pixels. All of them
 * cast getLayoutParams() to RelativeLayout.LayoutParams, so the parent must be a RelativeLayout.
 */
package com.sydevia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可以拖放的RelativeLayout
 */
public class MoveRelativeLayout extends RelativeLayout {

    public DisplayMetrics displayMetrics;
    public int touchOffsetX;
    public int touchOffsetY;
    public int lastLeftMargin;
    public int lastTopMargin;
    public int screenWidth;
    public int screenHeight;
    public int downX;
    public int downY;
    public OnClickListener clickListener;
    public Context context;
    public boolean movable = false;

    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    @SuppressLint("NewApi")
    public MoveRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        this.context = context;
        initScreenSize();
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
        // Each constructor stores the context and screen size that the position methods rely on.
        this.context = context;
        initScreenSize();
    }

    public MoveRelativeLayout(Context context) {
        super(context, null);
        this.context = context;
        initScreenSize();
    }

    public final void initScreenSize() {
        displayMetrics = context.getResources().getDisplayMetrics();
        // Usable height is the display height minus 50 px; every vertical clamp and scale uses
        // this value.
        screenHeight = displayMetrics.heightPixels - 50;
        screenWidth = displayMetrics.widthPixels;
    }

    public int[] getLayoutPosition() {
        int[] positions = { 0, 0 };
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        // Margins map onto 0 to 8192 of the screen: a 540 px left margin on a 1080 px screen gives
        // 4096.
        positions[0] = (int) (8192.0 * layoutParams.leftMargin / screenWidth);
        positions[1] = (int) (8192.0 * layoutParams.topMargin / screenHeight);
        return positions;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchOffsetX = (int) event.getRawX();
                downY = touchOffsetY = (int) event.getRawY();

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
                // The offset is the finger's distance from the layout's top-left corner, so during
                // a move the same point stays under the finger.
                touchOffsetX -= layoutParams.leftMargin;
                touchOffsetY -= layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                movable = true;
                int x = (int) event.getRawX() - touchOffsetX;
                int y = (int) event.getRawY() - touchOffsetY;
                // x stays between 0 and the screen width minus the view width and twice its right
                // padding; y stays between 0 and screenHeight minus the view height.
                if (x < 0)
                    x = 0;
                if (x + getWidth() + getPaddingRight() * 2 >= screenWidth)
                    x = screenWidth - getWidth() - getPaddingRight() * 2;
                if (y < 0)
                    y = 0;
                if (y + getHeight() > screenHeight)
                    y = screenHeight - getHeight();
                LayoutParams layoutParams1 = (LayoutParams) this.getLayoutParams();
                layoutParams1.leftMargin = x;
                layoutParams1.topMargin = y;
                // Right and bottom margins are cleared so only left and top place the view.
                layoutParams1.rightMargin = 0;
                layoutParams1.bottomMargin = 0;
                this.setLayoutParams(layoutParams1);
                this.lastLeftMargin = x;
                this.lastTopMargin = y;
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getRawX();
                int upY = (int) event.getRawY();

                // A release within 5 px of the press on both axes counts as a click, so a drag
                // does not also click.
                if ((Math.abs(upX - downX) < 5) && (Math.abs(upY - downY) < 5) && clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
        }
        // Returning true for every event keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * 设置预览画面坐标位置
     *
     * @param left
     *            <8192
     * @param top
     *            <8192
     */
    public void setLayoutPosition(int left, int top, int offset) {
        int px = dpToPx(context, offset);
        // Scales back to pixels: 4096 on a 1080 px screen is 540. With offset 10 dp at density 3
        // (30 px), the stored margin becomes 510, because the offset is subtracted after clamping.
        left = (int) ((double) left * screenWidth / 8192);
        top = (int) ((double) top * screenHeight / 8192);
        System.out.println("OnFunSDKResult-->3>  "+left+"  "+top);
        if (left < 0)
            left = 0;
        if (left > (screenWidth - getWidth()) - px * 2)
            left = screenWidth - getWidth() - px * 2;
        // A top beyond the screen height is reset to 0 rather than clamped.
        if (top < 0 || top > screenHeight)
            top = 0;
        if (top > (screenHeight - getHeight()) - px * 2)
            top = screenHeight - getHeight() - px * 2;
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = left - px;
        layoutParams.topMargin = top - px;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        this.setLayoutParams(layoutParams);
        this.lastLeftMargin = layoutParams.leftMargin;
        this.lastTopMargin = layoutParams.topMargin;
    }

    public void setMove(boolean move) {
        this.movable = move;
    }

    /**
     * 点击时不会进行位移操作
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here instead of being passed to the base class, so clicks come only
        // from the tap check in onTouchEvent.
        clickListener = l;
    }

    /**
     * 设置预览画面坐标位置
     *
     * @param left
     * @param top
     */
    public void setPosition(int left, int top, int offset) {
        int measuredWidth, measuredHeight;
        // 测量viewGroup
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the content size before layout, so clamping works even
        // while getWidth() would still be 0.
        measure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        int px = dpToPx(context, offset);
        if (left < 0)
            left = 0;
        if (left > this.screenWidth - measuredWidth - px * 2)
            left = this.screenWidth - measuredWidth - px * 2;
        if (top < 0 || top > this.screenHeight)
            top = 0;
        if (top > this.screenHeight - measuredHeight - px * 2)
            top = this.screenHeight - measuredHeight - px * 2;
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = left - px;
        layoutParams.topMargin = top - px;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        this.setLayoutParams(layoutParams);
        this.lastLeftMargin = layoutParams.leftMargin;
        this.lastTopMargin = layoutParams.topMargin;
    }

}
