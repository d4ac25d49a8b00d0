/*
 * directionAt maps a touch point to one of the four direction constants, measured from the view's
 * centre. onTouchEvent calls it once on the press, keeps the result in pressedDirection until up
 * or cancel, and sends start and stop to the listener with that same direction. The side images
 * are swapped in with setImageResource. While the view has no drawable, it measures itself as a
 * 120 dp square and paints its own disc.
 */
package com.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Direction pad of a pan/tilt camera. Pressing a side starts moving that way and releasing stops
 * it; directions are 0 up, 1 down, 2 left, 3 right. The pad shows the image given for the side
 * pressed and the normal image otherwise. A pad for a camera that turns only sideways (or only up
 * and down) reads the press along that axis alone. Presses are ignored while no video is shown.
 */
public class PtzView extends ImageView {

    public interface OnPtzViewListener {
        boolean isVideoAttached();

        void onPtzControl(int direction, boolean isOn);
    }

    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    public OnPtzViewListener listener;
    public boolean onlyHorizontal;
    public boolean onlyVertical;
    public int normalBgSrcId;
    /**
     * Indexed by the direction constants. An entry of 0 means no image for that side, and the
     * current image is kept on press.
     */
    public int[] selectedBgSrcIds = new int[4];
    /**
     * Direction of the press in progress, or -1 when nothing is pressed; onDraw reads it to mark
     * the side.
     */
    public int pressedDirection = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PtzView(Context context) {
        this(context, null);
    }

    public PtzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPtzViewListener(OnPtzViewListener listener) {
        this.listener = listener;
    }

    public void setOnlySupportHorizontal(boolean only) {
        onlyHorizontal = only;
    }

    public void setOnlySupportVertical(boolean only) {
        onlyVertical = only;
    }

    public void setNormalBgSrcId(int resId) {
        normalBgSrcId = resId;
    }

    public void setSelectedUpBgSrcId(int resId) {
        selectedBgSrcIds[UP] = resId;
    }

    public void setSelectedDownBgSrcId(int resId) {
        selectedBgSrcIds[DOWN] = resId;
    }

    public void setSelectedLeftBgSrcId(int resId) {
        selectedBgSrcIds[LEFT] = resId;
    }

    public void setSelectedRightBgSrcId(int resId) {
        selectedBgSrcIds[RIGHT] = resId;
    }

    /**
     * On a horizontal-only pad of width 100, x 30 gives LEFT and x 70 gives RIGHT. On a diagonal
     * tie (equal |dx| and |dy|) the vertical axis wins, so a press exactly on the centre gives
     * DOWN.
     */
    public final int directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        if (onlyHorizontal) {
            return dx < 0 ? LEFT : RIGHT;
        }
        if (onlyVertical) {
            return dy < 0 ? UP : DOWN;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? LEFT : RIGHT;
        }
        return dy < 0 ? UP : DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false refuses the whole gesture, so no up or cancel follows and no
                // stop is sent for a press that never started.
                if (listener == null || !listener.isVideoAttached()) {
                    return false;
                }
                // The direction is fixed at the press: moves fall to the default branch, so
                // sliding the finger does not change it.
                pressedDirection = directionAt(event.getX(), event.getY());
                if (selectedBgSrcIds[pressedDirection] != 0) {
                    setImageResource(selectedBgSrcIds[pressedDirection]);
                }
                listener.onPtzControl(pressedDirection, true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pressedDirection is cleared before the listener runs, so a second up or cancel,
                // or one without a recorded press, sends no further stop.
                if (pressedDirection >= 0) {
                    int direction = pressedDirection;
                    pressedDirection = -1;
                    // If no normal image was set, the selected image stays shown after release.
                    if (normalBgSrcId != 0) {
                        setImageResource(normalBgSrcId);
                    }
                    if (listener != null) {
                        listener.onPtzControl(direction, false);
                    }
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once any drawable is set, the ImageView's own measuring and drawing take over, so the
        // fallback disc appears only while no image has been set.
        if (getDrawable() != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (120 * density), widthMeasureSpec), resolveSize((int) (120 * density), heightMeasureSpec));
    }

    /** Without images of its own the pad is a grey disc with the pressed side marked. */
    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter side, and the marker sits halfway to the edge on the pressed
        // side. In a 120 by 120 view, r is 60 and a LEFT press draws a dot of radius 15 at (30,
        // 60).
        float r = Math.min(cx, cy);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, r, paint);
        if (pressedDirection >= 0) {
            paint.setColor(0xFF2399E2);
            float dx = pressedDirection == LEFT ? -r / 2 : pressedDirection == RIGHT ? r / 2 : 0;
            float dy = pressedDirection == UP ? -r / 2 : pressedDirection == DOWN ? r / 2 : 0;
            canvas.drawCircle(cx + dx, cy + dy, r / 4, paint);
        }
    }
}
