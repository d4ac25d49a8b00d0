/*
 * Measures itself at 26dp by 14dp, or 56dp wide when the percentage text is on, and in onDraw
 * paints the outline, cap, coloured fill and optional text from percent, charging and showPercent.
 * The setters clamp and store those fields and then invalidate; setShowPercent also requests
 * layout because it changes the wanted width.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Battery icon: an outlined body with a cap, filled to the percentage (red at 20 or below, green
 * above, yellow while charging), optionally with the percentage written beside it.
 */
public class BatteryView extends View {

    public int percent;
    public boolean charging;
    public boolean showPercent;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 0 to 100; values outside are clamped. */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setLevel(int level) {
        setPercent(level);
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        invalidate();
    }

    public void setShowPercent(boolean show) {
        showPercent = show;
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps these wanted sizes unless the parent's spec is exact or smaller.
        int w = (int) dp(showPercent ? 56 : 26);
        int h = (int) dp(14);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = getHeight();
        float stroke = dp(1.5f);
        // The body is at most 22dp wide and leaves 3dp at the right for the cap; the one paint is
        // switched between stroke and fill, so each step sets style and colour before it draws.
        float bodyW = Math.min(dp(22), getWidth() - dp(3));
        RectF body = new RectF(stroke, stroke, bodyW, h - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawRoundRect(body, dp(2), dp(2), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyW, h * 0.3f, bodyW + dp(2), h * 0.7f, paint);

        paint.setColor(charging ? 0xFFFFC107 : percent <= 20 ? 0xFFE53935 : 0xFF43A047);
        float inner = stroke * 2;
        // The fill is inset by twice the stroke on each side: at density 1 in a 26dp view the body
        // spans 1.5 to 22, so 20.5 wide, leaving 14.5 to fill, and 50% gives 7.25.
        float fillW = (body.width() - inner * 2) * percent / 100f;
        canvas.drawRect(body.left + inner, body.top + inner, body.left + inner + fillW, body.bottom - inner, paint);

        if (showPercent) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(h * 0.8f);
            canvas.drawText(percent + "%", bodyW + dp(5), h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
