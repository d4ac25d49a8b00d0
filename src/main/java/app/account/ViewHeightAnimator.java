/*
 * Animates the layout height of one ViewGroup between 0 and expandedHeight over 300 ms at constant
 * speed, reusing one AnimatorSet. expand makes the view visible and grows it from 0; collapse
 * shrinks it from expandedHeight to 0 and then sets it GONE. Each call stops the running animation
 * first, and the callback learns the final state when an animation ends. setHeights must first
 * store a non-zero expandedHeight; otherwise collapse does nothing and expand animates from 0 to
 * 0.
 */
package app.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

public class ViewHeightAnimator {
    public AnimatorSet animatorSet;
    public int collapsedHeight;
    public AnimationCallback callback;
    public int expandedHeight;
    public ValueAnimator heightAnimator;
    public ViewGroup view;

    public interface AnimationCallback {
        void onExpandStateChanged(boolean expand);
    }

    public ViewHeightAnimator(ViewGroup view) {
        this.view = view;
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setDuration(300);
        this.animatorSet.setInterpolator(new LinearInterpolator());
    }

    public void collapse() {
        if (this.view != null && this.animatorSet != null) {
            if (this.animatorSet != null) {
                this.animatorSet.removeAllListeners();
                this.animatorSet.cancel();
            }
            if (this.heightAnimator != null) {
                this.heightAnimator.removeAllListeners();
                this.heightAnimator.removeAllUpdateListeners();
            }
            // Collapse always starts at the full height, even after an expand was cut off partway,
            // so the view can jump up before shrinking.
            final int height = this.expandedHeight;
            // A height of 0 means setHeights has not stored one; nothing starts and the callback
            // is not called.
            if (height > 0) {
                this.heightAnimator = ValueAnimator.ofFloat(height, 0.0f);
                this.heightAnimator.addUpdateListener(animator -> onCollapseAnimationUpdate(animator));
                this.heightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Setting GONE once the height reaches 0 takes the view out of layout.
                        ViewHeightAnimator.this.view.setVisibility(View.GONE);
                        if (ViewHeightAnimator.this.callback != null) {
                            ViewHeightAnimator.this.callback.onExpandStateChanged(false);
                        }
                    }
                });
                this.animatorSet.play(this.heightAnimator);
                this.animatorSet.start();
            }
        }
    }

    public final void onCollapseAnimationUpdate(ValueAnimator valueAnimator) {
        float height = (Float) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // The float is truncated, so 199.7 becomes 199; requestLayout applies the new height.
        layoutParams.height = (int) height;
        this.view.requestLayout();
    }

    public final void onExpandAnimationUpdate(ValueAnimator valueAnimator) {
        float height = (Float) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = (int) height;
        this.view.requestLayout();
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public void setHeights(int collapsedHeight, int expandedHeight) {
        // Each height is stored only while it is still 0: setHeights(0, 200) followed by
        // setHeights(0, 300) keeps 200.
        if (this.collapsedHeight == 0) {
            this.collapsedHeight = collapsedHeight;
        }
        if (this.expandedHeight == 0) {
            this.expandedHeight = expandedHeight;
        }
    }

    public void expand() {
        if (this.view != null && this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
            ValueAnimator valueAnimator = this.heightAnimator;
            if (valueAnimator != null) {
                valueAnimator.removeAllListeners();
                valueAnimator.removeAllUpdateListeners();
            }
            // Made visible before the first frame so the growth from 0 is seen.
            this.view.setVisibility(View.VISIBLE);
            // Always starts at 0, even when a collapse was cut off partway.
            this.heightAnimator = ValueAnimator.ofFloat(0.0f, this.expandedHeight);
            this.heightAnimator.addUpdateListener(animator -> onExpandAnimationUpdate(animator));
            this.heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (ViewHeightAnimator.this.callback != null) {
                        ViewHeightAnimator.this.callback.onExpandStateChanged(true);
                    }
                }
            });
            this.animatorSet.play(this.heightAnimator);
            this.animatorSet.start();
        }
    }
}
