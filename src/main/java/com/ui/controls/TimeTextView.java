package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a device clock as "yyyy-MM-dd HH:mm:ss". After setDevSysTime gives the device time,
 * startTiming lets it run on by itself, one tick a second.
 */
public class TimeTextView extends TextView {

    public long devSysTime;
    public long setAt;
    public boolean timing;
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (timing) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDevSysTime(long millis) {
        devSysTime = millis;
        setAt = System.currentTimeMillis();
        showTime();
    }

    public final void showTime() {
        setText(format.format(new Date(devSysTime + System.currentTimeMillis() - setAt)));
    }

    /** Calling it again while running keeps one ticker. */
    public void startTiming() {
        removeCallbacks(tick);
        timing = true;
        postDelayed(tick, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        timing = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
