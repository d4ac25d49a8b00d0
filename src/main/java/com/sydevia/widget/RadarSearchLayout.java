/*
 * Frame layout that draws three concentric rings and, while searching, a rotating 45-degree wedge
 * under its children. Each frame drawn while searching advances the angle and schedules the next
 * frame. The loop therefore ends at the first draw after setSearching(false).
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Radar shown while searching for devices: rings round the centre and a beam that sweeps round
 * while searching is on.
 */
public class RadarSearchLayout extends FrameLayout {

    public boolean searching;
    public float angle;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarSearchLayout(Context context) {
        this(context, null);
    }

    public RadarSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this line nothing here would be drawn.
        setWillNotDraw(false);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x662399E2);
        ringPaint.setStrokeWidth(2);
        beamPaint.setColor(0x662399E2);
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer ring radius is 90% of half the smaller side; the inner rings sit at one and
        // two thirds of it.
        float r = Math.min(cx, cy) * 0.9f;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, ringPaint);
        }
        if (searching) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 45, true, beamPaint);
            // 6 degrees every 30ms makes a full turn in 60 frames, about 1.8 seconds.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(30);
        }
    }
}
