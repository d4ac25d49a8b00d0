/*
 * Shows a doorbell-style status view in three animated modes and several static ones, switched
 * through setState. The constructors inflate a layout into the frame and look up its images.
 * Awaken mode loops two animators: a horizontal shake of the clock image, then a fade of the sleep
 * image, with each one starting the other when it ends. Sleep and un-woken modes run three
 * endlessly reversing alpha animators on the hand images. Every start method first cancels both
 * groups, so at most one mode animates at a time.
 */
package com.xm.device.idr.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xm.device.idr.R;

public class IDRWeakWaitNoTxtView extends FrameLayout {

    public ImageView clockImage;
    public ImageView secondImage;
    public ImageView minuteImage;
    public ImageView hourImage;
    public ImageView backgroundImage;
    public ImageView sleepImage;
    /**
     * Built lazily by the first startSleep or startUnWakeUp and reused afterwards; index 0
     * animates the second hand, 1 the minute hand and 2 the hour hand.
     */
    public Animator[] sleepAnimators;//休眠动画组
    /**
     * Built lazily by the first startAwaken and reused; index 0 is the clock shake and index 1 is
     * the sleep-image fade, and each starts the other when it ends.
     */
    public Animator[] awakenAnimators;//唤醒的动画组
    /**
     * Read in both awaken end listeners to break the loop; it must be true before the animators
     * are cancelled, because cancel() also fires onAnimationEnd.
     */
    public boolean stopped = true;//判断是否停止了唤醒动画


    /**
     * Each state carries an int code, but setState switches on the constant itself and never reads
     * the code.
     */
    public enum DisplayState {
        IDR_AWAKEN(10000),                      /*唤醒状态*/
        IDR_WEAK_SUCCESS(10001),
        IDR_WEAK_FAILURE(10002),
        IDR_NO_WEAK(10003),
        IDR_SLEEP(10004),                       /*休眠状态*/
        IDR_UN_WEAK_UP(1005),                   /*未唤醒状态*/
        IDR_OFF_LINE(1006);                     /*IPC断线*/

        public final int code;

        DisplayState(int code) {
            this.code = code;
        }

        /**
         * Returns a new array holding all seven constants in declaration order.
         */
        public static DisplayState[] allStates() {
            return new DisplayState[]{IDR_AWAKEN, IDR_WEAK_SUCCESS, IDR_WEAK_FAILURE,
                    IDR_NO_WEAK, IDR_SLEEP, IDR_UN_WEAK_UP, IDR_OFF_LINE};
        }
    }

    public IDRWeakWaitNoTxtView(Context context) {
        super(context);
        setupViews();
    }

    public IDRWeakWaitNoTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public IDRWeakWaitNoTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * The layout is inflated with no parent, so its root gets default FrameLayout params from
     * addView rather than the layout_ attributes in the XML.
     */
    public final void setupViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_idr_wait_weak_notxt, null);
        //绑定布局
        attachLayout((ViewGroup) view);
        //绑定布局中的控件
        bindViews();
    }

    public final void attachLayout(ViewGroup view) {
        addView(view);
    }

    /**
     * Must run after attachLayout, because findViewById searches only views already added to this
     * frame.
     */
    public final void bindViews() {
        clockImage = findViewById(R.id.imgClock);
        secondImage = findViewById(R.id.imgSZ);
        minuteImage = findViewById(R.id.imgMZ);
        hourImage = findViewById(R.id.imgBZ);
        backgroundImage = findViewById(R.id.imgBg);
        sleepImage = findViewById(R.id.imgShowZZZZ);
    }


    /**
     * Stopping both groups first sets stopped to true, so no old listener can restart a chain; the
     * flag is cleared only after that.
     */
    public final void startAwaken() {
        //先停止唤醒动画
        stopAwakenAnimations();
        //再停止休眠动画
        stopSleepAnimations();

        stopped = false;

        //按顺序执行动画组中的动画
        clockImage.setImageResource(R.drawable.idr_awaken_anim_doorbell);
        backgroundImage.setImageResource(R.drawable.idr_awaken_anim_bg);
        // The animators and their listeners are created once; later calls just restart
        // awakenAnimators[0].
        if (null == awakenAnimators) {
            awakenAnimators = new Animator[2];
            //抖动值
            int shakingValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            //doorbell的抖动动画
            {
                // Twelve keyframes over 800 ms that swing the clock between plus and minus the
                // shake value. For example, 4 dp at a density of 2.0 gives 8 px, so the offsets
                // run 8, 0, -8, 0 and so on.
                ValueAnimator animator = ValueAnimator.ofInt(shakingValue, 0, -shakingValue, 0, shakingValue, 0, -shakingValue,0, shakingValue, 0, -shakingValue, 0);
                animator.setDuration(800);
                animator.addUpdateListener(animation -> {
                    // scrollTo moves the image content inside its own bounds, so the shake never
                    // changes the layout.
                    clockImage.scrollTo((Integer) animation.getAnimatedValue(), 0);
                });
                awakenAnimators[0] = animator;
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    // When stopped is false, hands over to the fade animator, giving a loop of
                    // shake, fade, shake.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        //在停止状态不再执行下一个动画
                        if (stopped)
                            return;
                        awakenAnimators[1].start();
                    }

                    // Puts the clock back in place if it is cancelled mid-shake.
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        clockImage.scrollTo(0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            //休眠图标透明度渐变到0的动画
            {
                // Fades the sleep image from fully opaque to transparent over 800 ms, so it
                // appears and fades once per loop.
                ValueAnimator animator = ValueAnimator.ofFloat(1.f, 0.f);
                animator.setDuration(800);
                animator.addUpdateListener(animation -> {
                    float alpha = (float) animation.getAnimatedValue();
                    sleepImage.setAlpha(alpha);
                });
                awakenAnimators[1] = animator;
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    // Closes the loop by restarting the shake, unless stopAwakenAnimations has set
                    // stopped.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (stopped)
                            return;
                        awakenAnimators[0].start();
                    }

                    // Hides the sleep image on cancel so it does not stay frozen at a partial
                    // alpha.
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        sleepImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }
        // Alpha starts at 0 so the sleep image shows nothing during the first shake; the fade
        // animator sets it back to 1 when it begins.
        sleepImage.setAlpha(0.f);
        sleepImage.setVisibility(View.VISIBLE);
        //从第一个开始执行
        awakenAnimators[0].start();
    }


    /**
     * Makes the view visible first, because setState and callers may have hidden it with GONE.
     */
    public final void showSleep() {
        setVisibility(VISIBLE);
        startSleep();
    }

    //设置为未唤醒页面
    public final void startUnWakeUp(){
        // Uses the same animators as startSleep but a different background image; whichever of the
        // two methods runs first creates the shared array.
        stopSleepAnimations();
        stopAwakenAnimations();
        //设置未唤醒状态表盘图片
        clockImage.setImageResource(R.drawable.idr_sleep_anim_doorbell);
        //设置背景图片
        backgroundImage.setImageResource(R.drawable.idr_state_un_wake_up_bg);
        if (null == sleepAnimators) {
            sleepAnimators = new Animator[3];
            //秒针的渐隐渐现动画
            {
                // Animates the second hand's alpha from 1 to 0. The minute hand runs from 0 to 1,
                // so each of these two hands is bright while the other is dim, and they swap every
                // 2000 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(secondImage, "alpha", 1.0f, 0.0f);
                animator.setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                sleepAnimators[0] = animator;
            }
            //分针的渐隐渐现动画
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(minuteImage, "alpha", 0.0f, 1.0f);
                animator.setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                sleepAnimators[1] = animator;
            }
            //时针的渐隐渐现动画
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(hourImage, "alpha", -0.4f, 1.0f);
                animator.setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                sleepAnimators[2] = animator;
            }
        }
        // stopSleepAnimations left the hands INVISIBLE, so they are shown again before the
        // animators start.
        secondImage.setVisibility(View.VISIBLE);
        minuteImage.setVisibility(View.VISIBLE);
        hourImage.setVisibility(View.VISIBLE);
        for (Animator animator : sleepAnimators) {
            animator.start();
        }
    }

    /**
     * Makes the view visible, then starts the awaken loop.
     */
    public final void showAwaken() {
        setVisibility(VISIBLE);
        startAwaken();
    }


    /**
     * Cancels both groups, shows the sleep images and starts the three hand animators together.
     * Because REVERSE repeats without end, each hand takes 4000 ms for a full bright-and-dim
     * cycle.
     */
    public final void startSleep() {
        stopSleepAnimations();
        stopAwakenAnimations();
        clockImage.setImageResource(R.drawable.idr_sleep_anim_doorbell);
        backgroundImage.setImageResource(R.drawable.idr_sleep_anim_bg);
        if (null == sleepAnimators) {
            sleepAnimators = new Animator[3];
            //秒针的渐隐渐现动画
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(secondImage, "alpha", 1.0f, 0.0f);
                animator.setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                sleepAnimators[0] = animator;
            }
            //分针的渐隐渐现动画
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(minuteImage, "alpha", 0.0f, 1.0f);
                animator.setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                sleepAnimators[1] = animator;
            }
            //时针的渐隐渐现动画
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(hourImage, "alpha", -0.4f, 1.0f);
                animator.setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                sleepAnimators[2] = animator;
            }
        }
        secondImage.setVisibility(View.VISIBLE);
        minuteImage.setVisibility(View.VISIBLE);
        hourImage.setVisibility(View.VISIBLE);
        for (Animator animator : sleepAnimators) {
            animator.start();
        }
    }

    /**
     * Hides the view before stopping, so nothing on screen is left frozen mid-animation.
     */
    public void hide() {
        setVisibility(GONE);
        stopSleepAnimations();
        stopAwakenAnimations();
    }

    public final void stopAll() {
        stopSleepAnimations();
        stopAwakenAnimations();
    }

    /**
     * Safe to call before any animator exists, because the null check skips the cancel step.
     */
    public final void stopAwakenAnimations() {
        stopped = true;
        if (null != awakenAnimators) {
            awakenAnimators[0].cancel();
            awakenAnimators[1].cancel();
        }
        // Resets the visible state in case the cancel listeners did not run because the animators
        // were never started.
        sleepImage.setVisibility(View.INVISIBLE);
        clockImage.scrollTo(0, 0);
    }

    /**
     * Cancelling leaves each hand at its current alpha, so the hands are hidden instead of being
     * reset.
     */
    public final void stopSleepAnimations() {
        if (null != sleepAnimators) {
            sleepAnimators[0].cancel();
            sleepAnimators[1].cancel();
            sleepAnimators[2].cancel();
        }
        secondImage.setVisibility(View.INVISIBLE);
        minuteImage.setVisibility(View.INVISIBLE);
        hourImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends the endlessly repeating animators when the view leaves the window, so they stop
     * updating a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }

    /**
     * Does nothing if backgroundImage is null, which is the case when the inflated layout has no
     * view with that id.
     */
    public void setState(DisplayState state) {
        if (null == backgroundImage)
            return;
        setVisibility(VISIBLE);
        switch (state) {
            // Only swaps the background; any running animation group keeps going.
            case IDR_NO_WEAK:
                backgroundImage.setImageResource(R.drawable.idr_awaken_anim_bg);
                break;
            case IDR_AWAKEN://唤醒状态
                showAwaken();
                break;
            case IDR_SLEEP://休眠状态
                showSleep();
                break;
            case IDR_UN_WEAK_UP://未唤醒
                this.startUnWakeUp();
                backgroundImage.setImageResource(R.drawable.idr_state_un_wake_up_bg);
                break;
            case IDR_OFF_LINE://IPC断线
                this.stopAll();
                backgroundImage.setImageResource(R.drawable.idr_state_offline_bg);
                break;
            case IDR_WEAK_SUCCESS:
                hide();
                break;
            case IDR_WEAK_FAILURE:
                showSleep();
                break;
        }
    }

    /**
     * Skips calls that would not change the visibility, so repeated show and hide calls from
     * setState do no extra work.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() == visibility)
            return;
        super.setVisibility(visibility);
    }


}
