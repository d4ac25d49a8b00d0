/*
 * The button stacks an inner RippleView over a label. buttonValue is state shared with the inner
 * view, which reads it for the circle colour. startRipple and stopRipple set buttonValue, and they
 * start and stop one ValueAnimator that copies its 0 to 1 fraction into rippleView.phase on every
 * frame. The press is watched in dispatchTouchEvent so the gesture is seen before anything else
 * handles it.
 */
package com.ui.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Round talk button with a label under it. While it is on (value 1) rings spread out from the
 * circle. With the up gesture enabled a press turns it on and the release turns it off; with it
 * disabled only startAnim/stopAnim (or startRipple/stopRipple) change it, so one press can start
 * a talk that the next press ends.
 */
public class RippleButton extends LinearLayout {

    public RippleView rippleView;
    public TextView tabText;
    /**
     * 1 while on, 0 while off; starts at 0.
     */
    public int buttonValue;
    public boolean upGestureEnable = true;
    /**
     * Created on the first start and reused afterwards; cancelled on stop and when the view leaves
     * its window.
     */
    public ValueAnimator animator;

    public RippleButton(Context context) {
        this(context, null);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        rippleView = new RippleView(context);
        // The circle starts as an 80 dp square; setMaxHeight can only shrink it.
        int size = dp(80);
        addView(rippleView, new LayoutParams(size, size));
        tabText = new TextView(context);
        tabText.setGravity(Gravity.CENTER);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(tabText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    public final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Watches the press before any touch listener of the screen, which may consume it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (upGestureEnable) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                startRipple();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                stopRipple();
            }
        }
        // The event is still dispatched normally after the ripple is toggled, so clicks and other
        // listeners see the same gesture.
        return super.dispatchTouchEvent(event);
    }

    public void setUpGestureEnable(boolean enable) {
        upGestureEnable = enable;
    }

    public void setTabText(String text) {
        tabText.setText(text);
    }

    /** Shrinks the circle so the button fits the given height. */
    public void setMaxHeight(int height) {
        ViewGroup.LayoutParams lp = rippleView.getLayoutParams();
        // Room left for the circle after the label's laid-out height, never below 0. For example,
        // a height of 100 px with a 30 px label leaves 70 px.
        int size = Math.max(0, height - tabText.getHeight());
        // Only shrinks: a larger height leaves the circle as it is.
        if (lp.height > size) {
            lp.width = size;
            lp.height = size;
            rippleView.setLayoutParams(lp);
        }
    }

    public int getButtonValue() {
        return buttonValue;
    }

    public void startRipple() {
        buttonValue = 1;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    rippleView.phase = (Float) a.getAnimatedValue();
                    rippleView.invalidate();
                }
            });
        }
        // A second start while the animator is running does not restart the ring from the centre.
        if (!animator.isStarted()) {
            animator.start();
        }
        rippleView.invalidate();
    }

    public void stopRipple() {
        buttonValue = 0;
        if (animator != null) {
            animator.cancel();
        }
        // -1 is the no-ring value onDraw checks, so the ring vanishes at once instead of freezing
        // mid-spread.
        rippleView.phase = -1f;
        rippleView.invalidate();
    }

    public void startAnim() {
        startRipple();
    }

    public void stopAnim() {
        stopRipple();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling on detach stops the endlessly repeating animator from running on.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The circle, in the accent colour while on, and the spreading ring. */
    public class RippleView extends View {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float phase = -1f;

        public RippleView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float max = Math.min(cx, cy);
            float core = max * 0.6f;
            if (phase >= 0f) {
                paint.setStyle(Paint.Style.FILL);
                // The colour carries no alpha byte; setAlpha on the next line supplies it.
                paint.setColor(0x2399E2);
                // Alpha falls from 120 to 0 as the ring grows from the core radius to the edge. At
                // phase 0.5 in an 80 px view: max 40, core 24, radius 32, alpha 60.
                paint.setAlpha((int) (120 * (1f - phase)));
                canvas.drawCircle(cx, cy, core + (max - core) * phase, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            // The core is drawn after the ring, so it covers the ring's inner part.
            paint.setColor(buttonValue == 1 ? 0xFF2399E2 : 0xFFB0B0B0);
            canvas.drawCircle(cx, cy, core, paint);
        }
    }
}
