/*
 * Draws a speech-bubble tip: a filled rectangle with a triangle on its bottom edge pointing at an
 * x position given in window coordinates, and the tip text centred in the rectangle. onMeasure
 * sets the text size and sizes the view around the text, and onDraw recomputes the triangle size
 * before drawing the bubble and then the text. showDelayed makes the view visible and posts the
 * view itself as a Runnable that hides it after the delay. A touch also hides it.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import common.CommonUtils;

public class TipView extends View implements Runnable {
    public Paint paint;
    public float triangleHeight; // 三角形的高

    public String tipText = "当前模式比较耗费手机流量，建议降低视频分辨率!";
    public float paddingLeft = 20f;  // 左内边距
    public float paddingTop = 20f;   // 上内边距
    // 三角形的宽
    public float triangleWidth = 40f;
    // 三角形顶点x坐标，相对于整个窗口的x坐标
    public float anchorX = 0f;
    // 三角形顶点y坐标，相对于整个窗口的y坐标
    public float anchorY = 0f;
    // 三角形的顶点Y距离view底部的距离
    public float triangleDistance;
    // 三角形的中点x坐标，相对于view
    public float triangleCenterX;

    /**
     * Width of the bottom stroke; the path's lowest points sit this far above the view bottom so
     * the stroke is not cut off.
     */
    public float strokeWidth = 2f;

    /**
     * Rebuilt on every draw from the current size, so they are reset first to avoid appending to
     * the previous outline.
     */
    public Path bubblePath;
    public Path borderPath;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        bubblePath = new Path();
        borderPath = new Path();
    }

    /**
     * Centres the text horizontally and places it vertically in the body above the triangle.
     * Subtracting ascent, which is negative, turns the top of the text box into a baseline. For
     * example, a height of 60 with triangleDistance 23.09, a text height of 14 and an ascent of
     * -11 gives y = (60 - 23.09 - 14) / 2 + 11 ≈ 22.5.
     */
    public final void drawText(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // 文字的宽度
        float width = paint.measureText(tipText);
        // 文字的高度
        float height = paint.descent() - paint.ascent();
        float x, y;
        // 确保文字水平居中
        x = (getMeasuredWidth() - width) / 2;
        // 文字竖直居中 - 文字基准线
        y = (getMeasuredHeight() - triangleDistance - height) / 2 - paint.ascent();
        paint.setStrokeWidth(1);
        paint.setStyle(Style.FILL);
        canvas.drawText(tipText, x, y, paint);
    }

    /**
     * The outline runs clockwise from the top-left corner. It goes down the right side, then along
     * the bottom with a detour down to the triangle tip and back, then closes up the left side.
     */
    public final void drawBubble(Canvas canvas) {
        bubblePath.reset();
        borderPath.reset();
        // 画气泡
        bubblePath.moveTo(0, 0);
        bubblePath.lineTo(getMeasuredWidth(), 0);
        bubblePath.lineTo(getMeasuredWidth(), getMeasuredHeight() - triangleDistance - strokeWidth);
        bubblePath.lineTo(triangleCenterX + triangleWidth / 2, getMeasuredHeight() - triangleDistance - strokeWidth);
        bubblePath.lineTo(triangleCenterX, getMeasuredHeight() - strokeWidth);
        bubblePath.lineTo(triangleCenterX - triangleWidth / 2, getMeasuredHeight() - triangleDistance - strokeWidth);
        bubblePath.lineTo(0, getMeasuredHeight() - triangleDistance - strokeWidth);
        bubblePath.close();
        // 底边（含三角形）路径
        borderPath.moveTo(getMeasuredWidth(), getMeasuredHeight() - triangleDistance - strokeWidth);
        borderPath.lineTo(triangleCenterX + triangleWidth / 2, getMeasuredHeight() - triangleDistance - strokeWidth);
        borderPath.lineTo(triangleCenterX, getMeasuredHeight() - strokeWidth);
        borderPath.lineTo(triangleCenterX - triangleWidth / 2, getMeasuredHeight() - triangleDistance - strokeWidth);
        borderPath.lineTo(0, getMeasuredHeight() - triangleDistance - strokeWidth);
        paint.setStrokeWidth(4);
        paint.setColor(getResources().getColor(2131035121));
        paint.setStyle(Style.FILL);
        canvas.drawPath(bubblePath, paint);
        // 画边框
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawPath(bubblePath, paint);
        // Redrawing the bottom edge and triangle with a narrower stroke in the fill colour covers
        // the centre of the white line there, leaving only a thin white edge.
        paint.setColor(getResources().getColor(2131035121));
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(borderPath, paint);
    }

    /**
     * Returns early while already visible, so the hide timer is not restarted. If the view has no
     * handler yet, it becomes visible but no hide is scheduled.
     */
    public void showDelayed(long delayed) {
        if (this.getVisibility() == View.VISIBLE) return;
        this.setVisibility(View.VISIBLE);
        if (null != this.getHandler()) {
            this.getHandler().removeCallbacks(this);
            this.getHandler().postDelayed(this, delayed);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes a pending hide so the Runnable does not run after detachment.
        if (null != this.getHandler()) this.getHandler().removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With triangleWidth 40 this gives 20 / sin 60° ≈ 23.09, which is also used as the
        // body-to-tip distance.
        triangleHeight = (float) (triangleWidth / 2 / Math.sin(Math.toRadians(60)));
        Log.i("tip------", "distance  :" + triangleHeight);
        triangleDistance = triangleHeight;
        // Subtracts the view's left edge within its parent from the anchor to get an x relative to
        // the view.
        triangleCenterX = anchorX - getLeft();
        drawBubble(canvas);
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMod = MeasureSpec.getMode(widthMeasureSpec);
        int heightMod = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The text size is set here, so drawing relies on a measure pass having run first.
        paint.setTextSize(CommonUtils.dp2px(getContext(), 10));
        // 计算文字的宽度
        float textWidth = paint.measureText(tipText);
        // 最终决定的宽度
        int width = widthSize;
        // Under AT_MOST, text narrower than the space gets its own width plus 40 px of padding.
        // For example, 800 available and text 300 gives 340. EXACTLY uses the given size, and
        // UNSPECIFIED uses the text width when the given size is larger.
        if (widthMod != MeasureSpec.AT_MOST) {
            switch (widthMod) {
                case MeasureSpec.EXACTLY:
                    width = widthSize;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    if (widthSize > textWidth) {
                        width = (int) textWidth;
                    }
                    break;
                default:
                    width = 0;
                    break;
            }
        } else {
            if (widthSize > textWidth) {
                width = (int) textWidth;
            }
            if (widthSize > textWidth) {
                width = (int) (width + paddingTop + paddingLeft);
            }
        }
        int height = 0;
        // AT_MOST gives three text line heights. UNSPECIFIED adds 40 px of padding and
        // triangleDistance, which stays 0 until the first onDraw.
        if (heightMod != MeasureSpec.AT_MOST) {
            switch (heightMod) {
                case MeasureSpec.EXACTLY:
                    height = heightSize;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    height = (int) (paint.descent() - paint.ascent());
                    height = (int) (height + paddingLeft + paddingTop + triangleDistance);
                    break;
            }
        } else {
            height = (int) (paint.descent() - paint.ascent());
            height = height * 3;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击后自动消失
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hides on the first finger down but still passes the event to the base View.
            this.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        this.setVisibility(View.GONE);
    }

    /**
     * Width depends on the text, so a new layout pass is requested as well as a redraw.
     */
    public void setText(String text) {
        tipText = text;
        requestLayout();
        invalidate();
    }

    /**
     * Only a redraw is needed, because onDraw reads anchorX when it computes the triangle
     * position.
     */
    public void setTriangleTopPositionInWindow(int x, int y) {
        anchorX = x;
        anchorY = y;
        invalidate();
    }
}
