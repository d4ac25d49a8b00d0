/*
 * Full-screen overlay that dims the activity and cuts a rounded clear window around the target at
 * index. show() attaches it to the decor view above all content. Each finished tap advances index
 * and redraws, and the tap after the last target detaches the overlay.
 */
package com.sydevia.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * First-use guide: dims the screen and leaves a window round one view at a time. Each tap moves
 * on to the next view; after the last the guide goes away.
 */
public class GuideView extends View {

    public Activity activity;
    public View[] targets;
    public int index;
    public Paint dimPaint = new Paint();
    public Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Activity activity, View[] targets) {
        super(activity);
        this.activity = activity;
        this.targets = targets;
        dimPaint.setColor(0xAA000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A software layer gives the view its own bitmap, so the CLEAR paint erases the dim there
        // instead of drawing over the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void show() {
        if (targets == null || targets.length == 0 || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            index++;
            if (index >= targets.length) {
                ((ViewGroup) getParent()).removeView(this);
            } else {
                invalidate();
            }
        }
        // Consumes every touch so taps reach the guide rather than the screen beneath it.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        View target = index < targets.length ? targets[index] : null;
        // A hidden or missing target leaves only the dim for that step.
        if (target == null || !target.isShown()) {
            return;
        }
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        // Converts the target's window position into this view's coordinates.
        float left = at[0] - own[0];
        float top = at[1] - own[1];
        // The hole extends 8dp past each edge: at density 2, a 100x40 target at (50,200) clears
        // (34,184) to (166,256) with 16px corners.
        float pad = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(left - pad, top - pad, left + target.getWidth() + pad, top + target.getHeight() + pad), pad, pad, clearPaint);
    }
}
