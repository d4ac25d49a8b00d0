/*
 * Draws a scanning animation and runs two timers on one main-thread Handler. Message 0 drives the
 * frame loop: each onDraw paints a white background, a sweep-gradient disc turned a little further
 * than the last frame, and an outline ring, then posts message 0 so the view is invalidated again
 * about 20 ms later. Message 1 drives a once-per-second countdown stored in centerText, which is
 * drawn only while drawCenterTextEnabled is true. Both loops share the handler, so clearing its
 * messages on detach stops both.
 */
package com.sydevia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xm.csee.R;

/**
 * Circular scan animation: a rotating sweep-gradient disc, a fixed outline ring, and, when
 * setDrawCenterText turns it on, a center label that counts down once per second.
 */
public class SearchView extends View {
    /**
     * Start value of the countdown; the label runs from 180' down to 1' and then begins again at
     * 180'.
     */
    public final int totalAngle = 180;
    /**
     * Degrees added per frame; at 5, a full turn takes 72 frames, each about 20 ms plus draw time
     * apart.
     */
    public float rotateSpeed = 5f;
    public Paint paint;
    public SweepGradient sweepGradient;
    public String centerText = "180'";
    public boolean drawCenterTextEnabled = false;
    public float circleWidth = 3;
    public float textSize = 40;

    public float sweepAngle;

    public int countdown = totalAngle;
    /**
     * Gap in pixels between the inscribed circle and the disc edge; the outline ring sits
     * ringOffset further in.
     */
    public float ringPadding = 20;
    public float ringOffset; //色环偏移量
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    invalidate();
                    break;
                // Trace: startCountdown sends arg1 0, so the label shows 0' at once and, since 0
                // <= 1, countdown is reset; the next message carries 180 and countdown becomes
                // 179. Ticks then show 180', 179' and so on down to 1', and the tick showing 1'
                // resets again so 180' follows.
                case 1:
                    setCenterTextValue(String.valueOf(msg.arg1)+"'");
                    // Dropping any queued tick first keeps at most one pending, so an extra
                    // startCountdown call restarts the sequence instead of adding a second, faster
                    // chain.
                    handler.removeMessages(1);
                    if(msg.arg1 <= 1) {
                        countdown = totalAngle;
                    }
                    Message newMsg = Message.obtain();
                    newMsg.what = 1;
                    newMsg.arg1 = countdown--;
                    handler.sendMessageDelayed(newMsg, 1000);
                    break;
            }
        }
    };
    public int startColor;
    public int stopColor;
    public int ringColor;
    public int textColor;

    public SearchView(Context context) {
        this(context,null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        @SuppressLint("Recycle") final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        startColor = typedArray.getInteger(R.styleable.SearchView_scanViewStartColor, Color.parseColor("#FFDEF2F2"));
        stopColor = typedArray.getInteger(R.styleable.SearchView_scanViewStopColor, Color.parseColor("#FFB0D1DF"));
        ringColor = typedArray.getInteger(R.styleable.SearchView_scanViewBackgroundRingColor, Color.WHITE);
        ringOffset = typedArray.getInteger(R.styleable.SearchView_scanViewBackgroundRingOffset, 50);
        textColor = typedArray.getInteger(R.styleable.SearchView_scanViewCenterTextColor, Color.BLACK);
        typedArray.recycle();

        paint = new Paint();

        // The countdown starts at construction, before the view is attached, and again at each
        // attach. Its messages stop only in onDetachedFromWindow.
        startCountdown();
    }

    private void setCenterTextValue(String text) {
        this.centerText = text;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        // Built once, on the first draw, from the measured center and the colors at that moment;
        // later setStartColor or setStopColor calls, or a size change, leave this cached shader as
        // it is.
        if(sweepGradient == null){
            sweepGradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2,startColor,stopColor);
        }
        // save and restore keep the rotation from drawSweepRing on the disc and ring only; the
        // label is drawn after restore, so it stays upright.
        canvas.save();
        drawSweepRing(canvas); //绘制背景扇形
        drawBackgroundRing(canvas);
        canvas.restore();
        if (drawCenterTextEnabled) {
            drawCenterText(canvas);  //绘制说明文字
        }

        //刷新页面
        handler.sendEmptyMessageDelayed(0,20);
    }

    public final void drawCenterText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        float textWidth = paint.measureText(centerText);
        float textHeight = paint.descent() - paint.ascent();
        //计算文字前的点
        float dx = (getMeasuredWidth() - textWidth) / 2 ;
        // The baseline sits half the text height below center, less the descent; with ascent -37
        // and descent 10 in a 500 px tall view, dy = (500 + 47) / 2 - 10 = 263.5.
        float dy = (getMeasuredHeight() + textHeight) / 2 - paint.descent();
        canvas.drawText(centerText,dx,dy,paint);
    }

    public final void drawBackgroundRing(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        paint.setStrokeWidth(circleWidth);
        // For a 500 x 500 view with defaults: radius 250, the disc has radius 230 and this ring
        // has radius 180.
        int min = Math.min(getMeasuredHeight(), getMeasuredWidth());

        float radius = min / 2f;
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius - ringPadding - ringOffset, paint);
    }

    public final void drawSweepRing(Canvas canvas) {
        // Keeps the angle in [0, 360); a frame drawn at 355 leaves 360, which becomes 0 on the
        // next frame.
        if(sweepAngle >= 360f) sweepAngle = 0f;

        int min = Math.min(getMeasuredHeight(), getMeasuredWidth());//获取宽高中的最小值

        //半径
        float radius = min / 2f;

        canvas.rotate(sweepAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2); //绕中心旋转画布
        sweepAngle+=rotateSpeed;

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Fills the whole canvas white each frame, covering the previous frame's disc before the
        // new one is drawn.
        canvas.drawColor(Color.WHITE);
        paint.setAntiAlias(true);

        paint.setShader(sweepGradient);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius - ringPadding, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(circleWidth);

    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public float getCircleWidth() {
        return circleWidth;
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterTextEnabled = drawCenterText;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getStopColor() {
        return stopColor;
    }

    public void setStopColor(int stopColor) {
        this.stopColor = stopColor;
    }

    public void startCountdown() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int measureWidth = 500;
        int measureHeight = 500;

        // EXACTLY and AT_MOST both take the offered size, so wrap_content fills the available
        // space; only UNSPECIFIED falls back to 500 x 500 px.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measureWidth = width;
        }
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            measureHeight = height;
        }
        setMeasuredDimension(measureWidth,measureHeight);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending messages are dropped here; the countdown starts again when the view is
        // attached again.
        handler.removeCallbacksAndMessages(null);
    }
}
