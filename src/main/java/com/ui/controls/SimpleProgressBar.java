/*
 * Fills a centred TextView from the left with a coloured rectangle in proportion to a 0 to 1
 * progress, behind its text. The fill colour starts as a fixed blue and can be replaced from a
 * colour resource.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text button that fills from the left with a colour as its progress (0 to 1) grows.
 */
public class SimpleProgressBar extends TextView {

    public float progress;
    public Paint fillPaint = new Paint();

    public SimpleProgressBar(Context context) {
        this(context, null);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        fillPaint.setColor(0xFF2399E2);
    }

    public void setPbColorId(int colorResId) {
        fillPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    /** 0 is empty, 1 full. */
    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.4 fills the view and -0.2 leaves it empty.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The fill is drawn before super.onDraw so the text lands on top. At 0.5 on a 200 px wide
        // view, the fill covers x 0 to 100.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), fillPaint);
        super.onDraw(canvas);
    }
}
