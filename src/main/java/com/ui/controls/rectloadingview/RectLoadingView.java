package com.ui.controls.rectloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

/**
 * Busy indicator of five bars that rise and fall one after the other. startLoading shows it and
 * starts the bars; stopLoading stops them and hides it, fading out when asked to.
 */
public class RectLoadingView extends View {

    public static final int BARS = 5;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float phase;
    public ValueAnimator animator;

    public RectLoadingView(Context context) {
        this(context, null);
    }

    public RectLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2399E2);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    phase = (Float) a.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopLoading(boolean fadeOut) {
        if (animator != null) {
            animator.cancel();
        }
        if (fadeOut && getVisibility() == VISIBLE) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            startAnimation(fade);
        }
        setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        float h = getHeight();
        for (int i = 0; i < BARS; i++) {
            // Each bar lags the one before it by a fifth of the cycle.
            float p = (phase + 1f - i / (float) BARS) % 1f;
            float scale = 0.3f + 0.7f * (float) Math.abs(Math.sin(p * Math.PI));
            float bh = h * scale;
            float left = i * slot + slot * 0.2f;
            canvas.drawRect(left, (h - bh) / 2, left + slot * 0.6f, (h + bh) / 2, paint);
        }
    }
}
