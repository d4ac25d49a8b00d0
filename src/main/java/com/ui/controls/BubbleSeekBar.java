package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

/**
 * Seek bar that can show a bubble with a text (for example the time at the thumb) above its
 * thumb while the user drags.
 */
public class BubbleSeekBar extends SeekBar {

    public String bubbleText = "";
    public boolean bubbleShown;
    public Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int bubbleHeight;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleHeight = (int) dp(24);
        bubblePaint.setColor(0xCC000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Room above the track for the bubble.
        setPadding(getPaddingLeft(), getPaddingTop() + bubbleHeight, getPaddingRight(), getPaddingBottom());
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBubbleText(String text) {
        bubbleText = text == null ? "" : text;
        invalidate();
    }

    /** View.VISIBLE shows the bubble; anything else hides it. */
    public void setBubbleVisibility(int visibility) {
        bubbleShown = visibility == View.VISIBLE;
        invalidate();
    }

    /** Shows the bubble; the argument is a visibility, so 0 (View.VISIBLE) shows it. */
    public void showBubble(int visibility) {
        setBubbleVisibility(visibility);
    }

    public void hideBubble() {
        setBubbleVisibility(View.GONE);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        if (!bubbleShown || thumb == null || bubbleText.isEmpty()) {
            return;
        }
        float cx = getPaddingLeft() - getThumbOffset() + thumb.getBounds().centerX();
        float half = textPaint.measureText(bubbleText) / 2 + dp(6);
        float left = Math.max(0, Math.min(cx - half, getWidth() - half * 2));
        RectF bubble = new RectF(left, 0, left + half * 2, bubbleHeight - dp(2));
        canvas.drawRoundRect(bubble, dp(4), dp(4), bubblePaint);
        canvas.drawText(bubbleText, bubble.centerX(), bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
