/*
 * A fixed 100-by-100-pixel view that draws concentric rings with a seconds count in the centre and
 * raises that count by one each second. Every onDraw queues a delayed handler message whose what
 * field is the current count. handleMessage stores that value plus one, rebuilds the text with a
 * trailing apostrophe and asks for a redraw, which queues the next message.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CountView extends View {

    public String text = "0'";
    public int count = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so count
     * updates run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the count sent by onDraw: 4 becomes 5 and the text becomes 5'.
            count = ++msg.what;
            text = String.valueOf(count) + '\'';
            postInvalidate();
        }
    };

    public Paint paint = new Paint();

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        int minW = Math.min(getMeasuredHeight(), getMeasuredWidth());

        //外圈绿色圈
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#13b5b1"));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(minW / 2f, minW / 2f, minW / 2f - 5, paint);

        //中间白色圈
        canvas.restore();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        canvas.drawCircle(minW / 2f, minW / 2f, minW / 2f - 7, paint);

        //内圈绿色圈
        paint.setColor(Color.parseColor("#13b5b1"));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(minW / 2f, minW / 2f, minW / 2f - 12, paint);

        //白色文字
        paint.setColor(Color.WHITE);
        paint.setLinearText(true);
        paint.setStrokeWidth(0);
        // Text size shrinks as the text grows: at width 100, "0'" gets size 50 and "10'" gets 33.
        paint.setTextSize(getMeasuredWidth() / text.length());
        float x = (getMeasuredWidth() - paint.measureText(text)) / 2;
        // Places the baseline so that the box from ascent to descent sits in the vertical middle.
        float y = (getMeasuredHeight() - (paint.descent() - paint.ascent())) / 2 - paint.ascent();
        canvas.drawText(text, x, y, paint);
        // Each draw queues the next increment, which keeps the count running while the view keeps
        // drawing.
        handler.sendEmptyMessageDelayed(count, 1000L);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int with = 100;
        // Ignores the parent's constraints and always reports 100 by 100 pixels; onDraw uses the
        // smaller side, so every circle fits this square.
        setMeasuredDimension(with, with);
    }
}
