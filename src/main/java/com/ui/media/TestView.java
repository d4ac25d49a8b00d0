package com.ui.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a frame and a rectangle around the target that intelligent analysis found in it.
 */
public class TestView extends ImageView {
    private final Paint paint = new Paint();
    private int left, top, right, bottom;

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    /** The target rectangle in the frame's pixels; all 0 draws none. */
    public void setPoints(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (right > left && bottom > top) {
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
