/*
 * A text view that shrinks slightly when pressed and scales back on release. It fires its click
 * listener only after the release animation, and only if the finger lifted inside the visible
 * area. onTouchEvent starts a press on down. It ends the press through finishPress on up, on
 * cancel, on leaving the bounds, or on any other action. setOnClickListener keeps the listener for
 * this class instead of handing it to the framework, and setClickable always forces true.
 */
package com.sydevia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

public class AnimationTextView extends AppCompatTextView {

    /**
     * When false, no scaling runs, but the click is still delivered directly on release.
     */
    public boolean animateEnabled;
    public OnClickListener clickListener;
    /**
     * This is true from the press until finishPress. It blocks a second press animation and makes
     * the release logic run once.
     */
    public boolean isAnimating;
    public Paint maskPaint;
    public Paint overlayPaint;
    /**
     * setEnabled stores its value here without calling super, so the framework's enabled state is
     * unchanged. The shown touch handling does not read this flag.
     */
    public Boolean enabledFlag;

    public AnimationTextView(Context context) {
        this(context, null);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maskPaint = new Paint();
        this.overlayPaint = new Paint();
        this.animateEnabled = true;
        this.enabledFlag = Boolean.TRUE;
        this.initPaints();
    }

    // 按下时的缩放比例: 宽度缩小约 10px
    @SuppressLint("WrongConstant")
    private final float getPressScale() {
        // The unit is pixels, so this shrinks the view by 10 px of width, e.g. width 200 gives 0.95.
        // The same factor is applied to height.
        return 1.0F - (float) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10.0F, this.getResources().getDisplayMetrics())) / this.getWidth();
    }

    /**
     * Clears the pressed state. Only while a press is active, it scales from the press scale back
     * to 1 over 100 ms around the center. The click fires only when notifyListener and inside are
     * both true: at animation end, or at once when animations are off.
     */
    public final void finishPress(final ScaleAnimation animation, final boolean inside, boolean notifyListener) {
        this.setPressed(false);
        if (this.isAnimating) {
            this.isAnimating = false;
            Animation backAnimation = new ScaleAnimation(this.getPressScale(), 1.0F, this.getPressScale(), 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            backAnimation.setDuration(100L);
            if (notifyListener) {
                backAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (AnimationTextView.this.clickListener != null && inside) {
                            AnimationTextView.this.clickListener.onClick(AnimationTextView.this);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            if (this.animateEnabled) {
                this.startAnimation(backAnimation);
            } else if (notifyListener && this.clickListener != null && inside) {
                this.clickListener.onClick(this);
            }

        }
    }

    private final void initPaints() {
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.overlayPaint.setAntiAlias(true);
        this.overlayPaint.setColor(Color.WHITE);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabledFlag = enabled;
    }

    public final Boolean getEnabled$MoneyBao_app() {
        return this.enabledFlag;
    }

    public final void setEnabled$MoneyBao_app(Boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        // The rectangle comes from getLocalVisibleRect, so clipped parts don't count. The
        // comparisons are strict, so a touch exactly on an edge counts as outside.
        boolean inside = event.getX() < rect.right && event.getX() > rect.left && event.getY() < rect.bottom && event.getY() > rect.top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.isAnimating) {
                    Animation animation = new ScaleAnimation(1.0F, this.getPressScale(), 1.0F, this.getPressScale(), Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setDuration(100L);
                    // fillAfter keeps the shrunken scale after the animation, until the release
                    // animation replaces it.
                    animation.setFillAfter(true);
                    if (this.animateEnabled) {
                        this.startAnimation(animation);
                    }

                    // This is set even when animations are off, so finishPress still runs the
                    // release and click logic.
                    this.isAnimating = true;
                    this.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                finishPress(null, inside, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding outside ends the press without a click. Moving back inside does not
                // restart it.
                if (!inside) {
                    finishPress(null, inside, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                finishPress(null, inside, false);
                break;
            default:
                // Any other action also ends the press without a click.
                finishPress(null, inside, false);
        }

        // Consuming every event keeps move and up events coming to this view.
        return true;
    }
}
