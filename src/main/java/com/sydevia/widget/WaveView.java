/*
 * Circular gauge: setLevel stores a clamped fill fraction, and onDraw fills the circle from the
 * bottom up to that level with a sine-shaped surface. startWave turns on a self-repeating redraw
 * that shifts the wave's phase each frame. The repeat is only posted while the view is attached.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round gauge filled with water up to a level from 0 (empty) to 1 (full); once started, the
 * water surface moves in a wave.
 */
public class WaveView extends View {

    public float level;
    public float phase;
    public boolean waving;
    public Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setColor(0xFF2399E2);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFF2399E2);
        rimPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setLevel(float level) {
        this.level = Math.max(0f, Math.min(1f, level));
        invalidate();
    }

    public void startWave() {
        waving = true;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is shrunk by the rim's stroke width so the rim stays inside the view.
        float r = Math.min(cx, cy) - rimPaint.getStrokeWidth();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        // The surface height comes from the level, e.g. r = 100 and level 0.25 put it at cy + 50,
        // a quarter of the diameter above the bottom.
        float surface = cy + r - 2 * r * level;
        // An empty or full gauge draws a flat surface; in between, the wave height is 6% of the
        // radius.
        float amplitude = level > 0f && level < 1f ? r * 0.06f : 0f;
        path.reset();
        path.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 4) {
            // One full sine period spans the diameter, sampled every 4px; phase shifts it
            // sideways.
            path.lineTo(x, surface + amplitude * (float) Math.sin((x - cx) / r * Math.PI * 2 + phase));
        }
        path.lineTo(cx + r, cy + r);
        path.close();
        canvas.drawPath(path, waterPaint);
        // Restoring removes the circular clip before the rim is drawn, so the rim's stroke is not
        // cut.
        canvas.restore();
        canvas.drawCircle(cx, cy, r, rimPaint);
        if (waving && isAttachedToWindow()) {
            // The phase advances 0.15 radians every 40ms while waving.
            phase += 0.15f;
            postInvalidateDelayed(40);
        }
    }
}
