/*
 * Circular progress indicator driven by its caller: start() enters the running state at zero, and
 * setProgress() fills a blue arc clockwise from the top. The two result setters draw a full green
 * or red ring. Each call stores state or progress and invalidates, and onDraw builds the picture
 * from those two fields alone. reset() returns to the empty ring without telling the listener.
 */
package com.sydevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round download button: idle it shows an empty ring; started, the ring fills with the progress
 * given (0 to 100); at the end it turns green for success or red for failure. The listener hears
 * the start, every step, the end and a failure.
 */
public class DownloadProgressBar extends View {

    public interface OnProgressUpdateListener {
        void onProgressStarted();

        void onManualProgressStarted();

        void onProgressUpdated(float progress);

        void onManualProgressEnded();

        void onProgressEnded();

        void onAnimationEnded();

        void onDownloadFailed();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = 3;

    public int state = STATE_IDLE;
    public float progress;
    public OnProgressUpdateListener listener;
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring width is 4dp converted to pixels, e.g. 8px at density 2; it also serves as the
        // drawing inset.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(stroke);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        this.listener = listener;
    }

    public void start() {
        state = STATE_RUNNING;
        progress = 0;
        invalidate();
        if (listener != null) {
            listener.onProgressStarted();
            listener.onManualProgressStarted();
        }
    }

    /** 100 or more ends the progress. */
    public void setProgress(int value) {
        // Clamps to 0..100: -5 gives 0 and 150 gives 100, so the end check below fires for any
        // value of 100 or more.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
        if (listener == null) {
            return;
        }
        listener.onProgressUpdated(progress);
        // Reaching 100 fires the three end callbacks but leaves state at RUNNING; the colour only
        // changes when a result state is set.
        if (progress >= 100) {
            listener.onManualProgressEnded();
            listener.onProgressEnded();
            listener.onAnimationEnded();
        }
    }

    public void setSuccessResultState() {
        state = STATE_SUCCESS;
        invalidate();
    }

    public void setErrorResultState() {
        state = STATE_ERROR;
        invalidate();
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }

    public void reset() {
        state = STATE_IDLE;
        progress = 0;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for an 80dp square; resolveSize keeps an exact size from the parent and caps the
        // request at an at-most limit.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval spans the smaller side, inset by the stroke width so the stroke is not cut off
        // at the edges.
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        ringPaint.setColor(0xFFDDDDDD);
        canvas.drawOval(oval, ringPaint);
        fillPaint.setColor(state == STATE_SUCCESS ? 0xFF43A047 : state == STATE_ERROR ? 0xFFE53935 : 0xFF2399E2);
        // Result states draw a full circle; otherwise progress maps to degrees, e.g. 25 gives 90,
        // drawn clockwise from -90 (twelve o'clock).
        float sweep = state == STATE_SUCCESS || state == STATE_ERROR ? 360 : 360 * progress / 100f;
        canvas.drawArc(oval, -90, sweep, false, fillPaint);
    }
}
