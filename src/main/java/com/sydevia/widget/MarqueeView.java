/*
 * Draws one line of text and, when the text is wider than the view, scrolls it left by 2 px every
 * 100 ms. A Handler whose every message only invalidates the view drives the scrolling. Each
 * onDraw measures the text, takes the start x from gravity when needReset is set, draws, moves
 * textX and posts the next message, so every frame schedules the following one. Setters change
 * text, color, gravity or underline and set needReset so scrolling restarts at the gravity
 * position. Text that fits is drawn centered and posts nothing, which lets the loop stop.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.xm.csee.R;

import common.CommonUtils;

public class MarqueeView extends View {

    public String drawText = "";
    public int gravity = Gravity.CENTER;
    public Paint paint;
    public int textColor;
    public float textSize;
    public float textX;  // 当前要画的文本x轴坐标
    public float textWidth; // 文本宽度， 像素点
    public float scrollStep = 0;
    public boolean underline;

    /**
     * 是否需要从头开始画（用于gravity改变后，让文本重新从头开始滚动）
     */
    public boolean needReset = true;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获得自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        // The size attribute is read as a plain integer, default 14, and reaches the paint only
        // after passing through CommonUtils.dp2px.
        textSize = ta.getInteger(R.styleable.MarqueeView_text_size, 14);
        textColor = ta.getColor(R.styleable.MarqueeView_text_color, Color.BLACK);
        underline = ta.getBoolean(R.styleable.MarqueeView_underline, false);
        gravity = ta.getInt(R.styleable.MarqueeView_gravity, Gravity.CENTER);
        ta.recycle();

        paint = new Paint();
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(CommonUtils.dp2px(getContext(), (int) textSize));
        paint.setUnderlineText(underline);
    }

    public final void resetScroll() {
        needReset = true;
    }

    public String getDrawText() {
        return drawText;
    }

    public int getGravity() {
        return this.gravity;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view; onDraw only ever sends message 0 with a 100 ms delay, and handling it just
     * invalidates.
     */
    public Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        ;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }

        ;

    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending frame messages so the redraw loop ends once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textWidth = paint.measureText(drawText);
        if (needReset) {
            // Only LEFT, CENTER and RIGHT set a start; any other gravity keeps the previous textX.
            // CENTER uses integer division, so a 201 px view starts at 100.
            switch (getGravity()) {
                case Gravity.LEFT:
                    textX = 0;
                    break;
                case Gravity.CENTER:
                    textX = getMeasuredWidth() / 2;
                    break;
                case Gravity.RIGHT:
                    textX = getMeasuredWidth();
                    break;
                default:
                    break;
            }
        }

        if (getMeasuredWidth() < textWidth) {
            // Drops the frame already queued, so a draw from any other cause keeps one chain.
            handler.removeMessages(0);
            // Scrolling ends once the text's right end reaches the view's right edge. With a 200
            // px view and 300 px text that is textX <= -100, so a CENTER start at 100 takes 100
            // frames of 2 px, about 10 s, before needReset sends it back.
            if (textX <= getMeasuredWidth() - textWidth) {
                needReset = true;
                handler.sendEmptyMessageDelayed(0, 100);
            } else {
                // The baseline centers the line box vertically: height 40, ascent -30 and descent
                // 10 give (40 - 40) / 2 + 30 = 30.
                canvas.drawText(drawText, textX, (getMeasuredHeight() - (paint.descent() - paint.ascent())) / 2 - paint.ascent(), paint);
                scrollStep = 2;  //步长
                textX -= scrollStep;
                needReset = false;
                handler.sendEmptyMessageDelayed(0, 100);
            }

        } else {
            // Text that fits ignores gravity and is centered horizontally; nothing is posted here,
            // so the loop dies after any message already queued fires.
            canvas.drawText(drawText, (getMeasuredWidth() - textWidth) / 2, (getMeasuredHeight() - (paint.descent() - paint.ascent())) / 2 - paint.ascent(), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int validWidthSize = 0;
        int validHeightSize = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float stringWidth = paint.measureText(drawText);

        // UNSPECIFIED and AT_MOST both take the smaller of the offered size and the truncated text
        // width, e.g. 500 offered and 123.7 px text gives 123; EXACTLY keeps the offered size.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                if (widthSize > stringWidth) {
                    validWidthSize = (int) stringWidth;
                } else {
                    validWidthSize = widthSize;
                }
                break;
            case MeasureSpec.AT_MOST:
                if (widthSize > stringWidth) {
                    validWidthSize = (int) stringWidth;
                } else {
                    validWidthSize = widthSize;
                }
                break;
            case MeasureSpec.EXACTLY:
                validWidthSize = widthSize;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                // Without an exact height the view uses the paint's line height (descent minus
                // ascent) plus 11 px.
                validHeightSize = (int) (paint.descent() - paint.ascent()) + 11;
                break;
            case MeasureSpec.AT_MOST:
                validHeightSize = (int) (paint.descent() - paint.ascent()) + 11;
                break;
            case MeasureSpec.EXACTLY:
                validHeightSize = heightSize;
                break;
        }
        setMeasuredDimension(validWidthSize, validHeightSize);
    }

    public void setDrawText(String drawText) {
        // requestLayout is needed because the measured width follows the text width; resetScroll
        // restarts the new text at the gravity position.
        this.drawText = drawText;
        resetScroll();
        requestLayout();
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        resetScroll();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        if (paint != null)
            paint.setColor(textColor);
        resetScroll();
        invalidate();
    }

    public void setUnderLine(boolean lined) {
        if (paint != null)
            paint.setUnderlineText(lined);
        setTextColor(Color.BLACK);
        resetScroll();
        invalidate();
    }
}
