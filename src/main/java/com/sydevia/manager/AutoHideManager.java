/*
 * Keeps a list of views and switches them all between VISIBLE and GONE at once, with the shared
 * state held in visible. show posts hideTask on the main looper so that, while autoHide is on,
 * hide runs 5000 ms later. Each show first removes any pending hideTask, so the countdown restarts
 * from the latest call. Both hide and setAutoHide(false) cancel a pending task.
 */
package com.sydevia.manager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides the controls laid over a video together. While auto hide is on, shown controls
 * go away again by themselves after a few seconds.
 */
public class AutoHideManager {
    private static final long HIDE_DELAY_MS = 5000;
    private final List<View> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;
    private boolean autoHide = true;
    private boolean visible = true;

    public void addView(View view) {
        // The contains check keeps a view from being listed twice, because removeView drops only
        // one entry and a second copy would stay under control.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(View view) {
        views.remove(view);
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        if (!autoHide) {
            handler.removeCallbacks(hideTask);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        setVisible(View.VISIBLE);
        visible = true;
        // Removing the pending task first means repeated show calls restart the 5000 ms delay
        // instead of stacking several hides.
        handler.removeCallbacks(hideTask);
        if (autoHide) {
            handler.postDelayed(hideTask, HIDE_DELAY_MS);
        }
    }

    public void hide() {
        // hide runs both from hideTask and from callers, so a manual hide also drops any countdown
        // still waiting.
        handler.removeCallbacks(hideTask);
        setVisible(View.GONE);
        visible = false;
    }

    private void setVisible(int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
