/*
 * Draws a three-quarter arc and spins it by redrawing itself every 30 ms, moving the arc's start
 * angle 10 degrees each frame for as long as the view is visible and attached to a window.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Loading mark: an arc that turns round while the view is shown.
 */
public class RotateView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start angle of the arc in degrees. The modulo in onDraw keeps it between 0 and 359, and only
     * drawing changes it.
     */
    public float angle;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2399E2);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is a 32 dp square, used unless the parent's measure spec asks for another
        // size.
        setMeasuredDimension(resolveSize((int) (32 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insetting by a whole stroke width keeps the round-capped stroke inside the view, since
        // half of the stroke lies outside the oval.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, angle, 270, false, paint);
        // Each draw schedules the next one, so the spin stops when the view is hidden or detached.
        // At 10 degrees every 30 ms, one turn takes 36 frames, about 1.08 s.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            angle = (angle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
